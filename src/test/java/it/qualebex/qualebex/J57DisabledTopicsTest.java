/*
 * Covers the guest path to disabled sources. The splash start call registers a guest in the stub
 * store. The guest then hides a person from a report's dislike screen, and two more dislikes are
 * seeded through J56ContentManagerTest.disabled. The Menu then opens UserDislikesActivity, not the
 * follow editor. The test checks which kinds of dislike the list shows, and that switching one
 * back on removes it from both the store and the list.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.ui.activities.SplashActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.likedislike.DislikeActivity;
import it.qualebex.qualebex.ui.settings.UserDislikesActivity;
import stub.backend.StubBackend;

/** J57: a guest opens the disabled sources from the Menu and switches one back on. */
public class J57DisabledTopicsTest extends AppTest {

    @Test
    public void guestSwitchesADisabledTopicBackOn() {
        onBoardingSeen();
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the start call", splash::isFinishing);
        // The start call must have registered a guest by now, or next() throws. That guest's id
        // keys every dislike below.
        String guest = StubBackend.store().guests.iterator().next();
        // the guest hides Giulia's posts from the menu of one of her reports; Luca's and the sport topic were hidden before
        ContentActivity report = J24ReadContentTest.open("501");
        DislikeActivity.start(new ContentId("501", "qualebex-anconatoday"), report);
        DislikeActivity hide = launch(DislikeActivity.class, nextStarted(report));
        waitFor("the sources", () -> hide.recyclerView.isShown() && J36FollowTagTest.find(hide.recyclerView, R.id.dislike_title, "Giulia Bianchi") != null);
        tap(J39HideTopicsTest.topic(hide, "Giulia Bianchi"));
        tap(hide.saveButton);
        // Waits for exactly one stored dislike before seeding the other two, so the later counts
        // are known: three records in all.
        waitFor("the person hidden", () -> StubBackend.store().dislikes.getOrDefault(guest, java.util.List.of()).size() == 1);
        J56ContentManagerTest.disabled(guest, "3", "user", "Luca");
        J56ContentManagerTest.disabled(guest, "sport", "Sport");

        SettingsFragment menu = J73MenuTest.openMenu();
        tap(menu.getView().findViewById(R.id.row_disabled));
        Intent next = nextStarted(menu.getActivity());
        assertEquals(UserDislikesActivity.class.getName(), next.getComponent().getClassName());
        UserDislikesActivity dislikes = launch(UserDislikesActivity.class, next);
        RecyclerView list = view(dislikes, R.id.recycler);
        waitFor("the disabled sources", () -> showsText(list, "Luca"));
        assertTrue(showsText(list, "Giulia Bianchi"));
        // The Sport record, of type tag, is in the store, but this list leaves it out while both
        // person records show.
        assertFalse(showsText(list, "Sport"));
        // Row 0 is the person hidden through the dislike screen, as the wait for that row to go
        // shows.
        tap(J40FeedTest.row(list, 0).findViewById(R.id.dislike_switch));
        // Three records were stored, so switching one back on leaves two.
        waitFor("the source back on", () -> StubBackend.store().dislikes.get(guest).size() == 2);
        waitFor("the row to go", () -> !showsText(list, "Giulia"));
        assertTrue(showsText(list, "Luca"));
    }
}
