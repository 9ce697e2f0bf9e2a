/*
 * Follows the Menu's users entry to UsersListActivity and checks the zone name. It then checks
 * which users the grid lists and opens the first cell's profile. Each hop is driven by hand: the
 * started intent is read with nextStarted and either launched or checked for its target.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.UsersListActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;

/** J54: from the Menu the user browses the other users of the zone and opens one's profile. */
public class J54NeighboursTest extends AppTest {

    @Test
    public void neighboursOfMyZoneOpenTheirProfile() {
        signIn();
        SettingsFragment menu = J73MenuTest.openMenu();
        tap(menu.getView().findViewById(R.id.users_from));
        Intent next = nextStarted(menu.getActivity());
        assertEquals(UsersListActivity.class.getName(), next.getComponent().getClassName());

        UsersListActivity users = launch(UsersListActivity.class, next);
        RecyclerView grid = view(users, R.id.users_rv);
        waitFor("the neighbours", () -> grid.getChildCount() > 0);
        assertTrue(showsText(users.getWindow().getDecorView(), "Centro"));
        assertTrue(showsText(grid, "Giulia"));
        // Only user 2 is listed: user 3 is absent, and so is the signed-in user 1.
        assertFalse(showsText(grid, "Luca"));
        assertFalse(showsText(grid, "Mario"));

        tap(grid.getChildAt(0));
        Intent profile = nextStarted(users);
        assertEquals(PublicProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile is chosen by the comment-author-id extra, the same key openProfile sets. The
        // first cell is user 2.
        assertEquals("2", profile.getStringExtra("comment-author-id"));
    }
}
