/*
 * Checks the zone chooser that the feed's toolbar title opens. The first test starts from
 * J40FeedTest.openFeed, picks the second option, sees QualeBexSession's subscription options take
 * the name "zone", checks the two links to the follow screens, then resumes the feed and checks
 * that it reloads narrowed to the user's zone. The second test removes the zone from the stub's
 * first user before the feed opens, so the same choice is refused with a toast and the options
 * keep the name "city". The choice reaches the feed only through the session, read when the feed
 * reloads on resume.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import stub.backend.StubBackend;

/** J41: the user chooses which zone or area the feed shows. */
public class J41FeedZoneTest extends AppTest {

    @Test
    public void choosingMyZoneNarrowsTheFeed() {
        ActivityController<MainActivity> controller = J40FeedTest.openFeed();
        MainActivity main = controller.get();
        tap(view(main, R.id.feed_toolbar_title));
        Intent edit = nextStarted(main);
        assertEquals(EditZoneActivity.class.getName(), edit.getComponent().getClassName());

        EditZoneActivity zones = launch(EditZoneActivity.class, edit);
        RecyclerView rows = view(zones, R.id.edit_zone_recycler);
        // Exactly two options: the whole city first, the user's own zone second.
        waitFor("the options", () -> rows.getChildCount() == 2);
        assertTrue(showsText(rows.getChildAt(0), "Tutta la città"));
        tap(rows.getChildAt(1).findViewById(R.id.edit_zone_item));
        // The choice is written to the session at once, before the screen is left.
        assertEquals("zone", QualeBexSession.getInstance(zones).getSubscriptionOptions(zones).getName());
        tap(view(zones, R.id.edit_zone_follow_users));
        assertEquals(EditUserFollowActivity.class.getName(), nextStarted(zones).getComponent().getClassName());
        tap(view(zones, R.id.edit_zone_edit_follow));
        assertEquals(EditFollowActivity.class.getName(), nextStarted(zones).getComponent().getClassName());

        // back on the feed: it reloads with the chosen scope, only the items of mario's zone (Centro)
        controller.pause().resume();
        RecyclerView list = view(main, R.id.fragment_feed_recycler);
        // The toolbar text changes from "Città" to "Quartiere", and the list must hold at least
        // the two zone items checked next.
        waitFor("the new feed", () -> showsText(view(main, R.id.feed_toolbar_desc), "Quartiere") && list.getAdapter().getItemCount() >= 2);
        assertTrue(showsText(J40FeedTest.row(list, 0), "Nuova pista ciclabile"));
        assertTrue(showsText(J40FeedTest.row(list, 1), "Mercato coperto"));
        // Extra wait so every row can bind before the loop scrolls through them.
        idle(300);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The loop scrolls to every adapter position, so the excluded item is checked across
            // the whole list and not just the rows on screen.
            assertFalse(showsText(J40FeedTest.row(list, i), "Buca in via Marconi")); // zone Stazione
        }
    }

    @Test
    public void zoneCannotBeChosenWithoutOne() {
        // Done before openFeed so the app loads a profile without a zone; the toast below shows it
        // then treats the signed-in user as having none.
        StubBackend.store().users.get(0).remove("zone");
        MainActivity main = J40FeedTest.openFeed().get();
        tap(view(main, R.id.feed_toolbar_title));
        EditZoneActivity zones = launch(EditZoneActivity.class, nextStarted(main));
        RecyclerView rows = view(zones, R.id.edit_zone_recycler);
        waitFor("the options", () -> rows.getChildCount() == 2);
        tap(rows.getChildAt(1).findViewById(R.id.edit_zone_item));
        assertEquals("Scegli la tua zona", ShadowToast.getTextOfLatestToast());
        // The refused choice leaves the scope at "city".
        assertEquals("city", QualeBexSession.getInstance(zones).getSubscriptionOptions(zones).getName());
    }
}
