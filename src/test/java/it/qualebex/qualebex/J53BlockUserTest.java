package it.qualebex.qualebex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import java.util.Set;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import stub.backend.StubBackend;

/** J53: from a person's profile menu the user ignores them, then lifts it from the profile button. */
public class J53BlockUserTest extends AppTest {

    static boolean ignored(String id) {
        return StubBackend.store().ignored.getOrDefault("1", Set.of()).contains(id);
    }

    @Test
    public void ignoreFromTheMenuAndLiftIt() {
        signIn();
        PublicProfileActivity profile = J51PublicProfileTest.openProfile("3");
        view(profile, R.id.fragment_profile_top_menu).performClick();
        idle(300);
        RecyclerView sheet = view(profile, R.id.bottom_sheet_dialog_recycler);
        assertTrue(showsText(sheet, "Ignora"));
        J40FeedTest.row(sheet, sheet.getAdapter().getItemCount() - 2).performClick();
        waitFor("the block", () -> ignored("3"));
        waitFor("the blocked profile", () -> showsText(profile.followButtonContainer, "Ignora"));
        assertFalse(profile.findViewById(R.id.fragment_profile_container).isShown());

        profile.followButtonContainer.performClick();
        waitFor("the unblock", () -> !ignored("3"));
        waitFor("the profile", () -> showsText(profile.followButtonContainer, "Segui"));
    }
}
