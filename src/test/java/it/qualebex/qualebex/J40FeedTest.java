/*
 * Exercises the personal feed on the main screen's tab 1 and provides openFeed and row, which the
 * later tests reuse as their starting point. openFeed signs in, runs MainActivity through its
 * whole lifecycle, selects the tab and waits for the first rows; row scrolls a position into view
 * before returning its item view. The tests cover which items show and in what order, taps that
 * start the content and profile screens, the heart toggling a reaction in the stub store, the
 * empty-feed follow box, the walkthrough step surviving a rebuild, and reloads after the stub's
 * URL property is pointed at a closed port and then restored.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;
import stub.backend.StubBackend;

/** J40: a signed-in user browses the personal news feed (tab 1). */
public class J40FeedTest extends AppTest {

    /** Opens the main screen on tab 1, the feed, and waits for its first rows. */
    public static ActivityController<MainActivity> openFeed() {
        // Sign-in comes before the activity is built, so the main screen starts already signed in.
        signIn();
        // setup() runs create, start, resume and visible, so the tab bar is laid out and can take
        // a tap.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout tabs = view(main, R.id.bottom_tab_layout);
        tap(tabs.getTabAt(1).view);
        // The feed's views exist only after the tab switch, so the lookup is checked for null
        // before the cast.
        waitFor("the feed", () -> main.findViewById(R.id.fragment_feed_recycler) != null
                && ((RecyclerView) main.findViewById(R.id.fragment_feed_recycler)).getChildCount() > 0);
        // An extra fixed wait lets rows past the first bind before callers read them.
        idle(300);
        return controller;
    }

    /** The feed row at the position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // Scrolling first makes the list bind that holder; findViewHolderForAdapterPosition gives
        // null for a position that is not laid out, and the itemView access would then throw.
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void feedShowsNewsOfWhatIFollowAndOpensThem() {
        MainActivity main = openFeed().get();
        RecyclerView list = view(main, R.id.fragment_feed_recycler);
        // what mario follows (Cronaca, Giulia Bianchi), newest first; the event he doesn't follow is left out
        assertTrue(showsText(row(list, 0), "Nuova pista ciclabile sul lungomare"));
        assertTrue(showsText(row(list, 1), "Buca in via Marconi"));
        // Checked against the whole list, so the unfollowed event is absent from every bound row.
        assertFalse(showsText(list, "Festa del porto"));
        assertTrue(showsText(view(main, R.id.feed_toolbar_desc), "Città"));

        tap(row(list, 0));
        // The row tap starts a separate screen, so its intent is taken from the started-activity
        // queue and launched on its own.
        Intent content = nextStarted(main);
        assertEquals(ContentActivity.class.getName(), content.getComponent().getClassName());
        ContentActivity page = launch(ContentActivity.class, content);
        waitFor("the article", () -> showsText(page.getWindow().getDecorView(), "Il comune ha presentato il progetto"));

        tap(row(list, 1).findViewById(R.id.user_info_container));
        Intent profile = nextStarted(main);
        assertEquals(PublicProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The second row's author is user 2, whose id travels in the "comment-author-id" extra.
        assertEquals("2", profile.getStringExtra("comment-author-id"));
    }

    @Test
    public void heartOnACardLikesTheItem() {
        MainActivity main = openFeed().get();
        RecyclerView list = view(main, R.id.fragment_feed_recycler);
        // Giulia's report "Buca in via Marconi" (item 501), which nobody likes yet
        waitFor("the heart", () -> row(list, 1).findViewById(R.id.feed_like_btn).isShown());
        // Drains every activity already queued as started, so the null check after the tap proves
        // the heart opened no screen.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what started before the tap
        }
        tap(row(list, 1).findViewById(R.id.feed_like_btn));
        // The stub keeps a set of user ids per item; "1" is the signed-in user.
        waitFor("the like", () -> StubBackend.store().itemReactions.getOrDefault("501", Set.of()).contains("1"));
        // The count goes from 0 to 1 after one like.
        assertTrue(showsText(row(list, 1).findViewById(R.id.feed_like_count), "1"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // A second tap on the same heart takes the reaction back, polled by the id leaving the
        // set.
        tap(row(list, 1).findViewById(R.id.feed_like_btn));
        waitFor("the like taken back", () -> !StubBackend.store().itemReactions.getOrDefault("501", Set.of()).contains("1"));
    }

    @Test
    public void feedWithNoNewsOffersToFollowMore() {
        // mario follows only Luca Verdi, who has published nothing
        StubBackend.store().subscriptions.put("1", new ArrayList<>(List.of(Map.of("type", "user", "id", "3"))));
        signIn();
        MainActivity main = launch(MainActivity.class);
        tap(((TabLayout) view(main, R.id.bottom_tab_layout)).getTabAt(1).view);
        waitFor("the follow box", () -> main.findViewById(R.id.feed_follow_container) != null
                && main.findViewById(R.id.feed_follow_container).isShown());
        // The follow box shows while the adapter holds zero items.
        assertEquals(0, ((RecyclerView) view(main, R.id.fragment_feed_recycler)).getAdapter().getItemCount());
        tap(view(main, R.id.feed_follow_confirm_btn_container));
        assertEquals(EditZoneActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void turningTheScreenKeepsTheWalkthroughStep() {
        ActivityController<MainActivity> controller = openFeed();
        waitFor("the walkthrough", () -> J04FeatureDiscoveryTest.shown(controller.get(), WalkthroughDialog.class) != null);
        // the phone is turned: the screen is made anew and shows the same step
        controller.recreate();
        MainActivity main = controller.get();
        waitFor("the walkthrough again", () -> J04FeatureDiscoveryTest.shown(main, WalkthroughDialog.class) != null);
        View step = J04FeatureDiscoveryTest.shown(main, WalkthroughDialog.class);
        // "1 / 2" is the first of two steps, the same one shown before the rebuild.
        assertTrue(showsText(step, "1 / 2"));
        assertTrue(showsText(step, main.getString(R.string.walkthrough_feed_title)));
    }

    @Test
    public void feedLoadsAgainAfterAFailedLoad() {
        ActivityController<MainActivity> controller = openFeed();
        MainActivity main = controller.get();
        RecyclerView list = view(main, R.id.fragment_feed_recycler);
        // the walkthrough is closed first
        tap(J04FeatureDiscoveryTest.shown(main, WalkthroughDialog.class));
        tap(J04FeatureDiscoveryTest.shown(main, WalkthroughDialog.class));
        // Kept so the finally block can point the app back at the working stub whatever fails.
        String backend = StubBackend.baseUrl();
        String closed = "http://127.0.0.1:9"; // a closed port: no backend
        try {
            // the user opens the zone choice and comes back with no connection: the feed can't load
            tap(view(main, R.id.feed_toolbar_title));
            System.setProperty(StubBackend.PROPERTY, closed);
            // Clears earlier toasts so the wait matches only the error from this load.
            ShadowToast.reset();
            controller.pause().resume();
            // The progress view must also be gone, showing the load ended rather than hung.
            waitFor("the error", () -> "Errore di caricamento".equals(ShadowToast.getTextOfLatestToast())
                    && !view(main, R.id.progress_container).isShown());
            System.setProperty(StubBackend.PROPERTY, backend);
            // again, and the connection drops just after the feed's first request (whether to show its
            // welcome) has gone out: the stub answers that one once the drop is in place, the page fails
            tap(view(main, R.id.feed_toolbar_title));
            ShadowToast.reset();
            // The property is switched while the StubBackend class lock is held, which the comment
            // above ties to the stub answering the first request only once the switch is in place.
            synchronized (StubBackend.class) {
                controller.pause().resume();
                System.setProperty(StubBackend.PROPERTY, closed);
            }
            waitFor("the error", () -> "Errore di caricamento".equals(ShadowToast.getTextOfLatestToast())
                    && !view(main, R.id.progress_container).isShown());
        } finally {
            // Restores the URL even when a wait fails, so later tests are not left pointing at the
            // closed port.
            System.setProperty(StubBackend.PROPERTY, backend);
        }
        // with the connection back, the next time the feed loads
        tap(view(main, R.id.feed_toolbar_title));
        controller.pause().resume();
        // Two or more items show the failed loads left the list able to fill again once the
        // backend answers.
        waitFor("the feed", () -> list.getAdapter().getItemCount() >= 2);
        assertTrue(showsText(row(list, 0), "Nuova pista ciclabile sul lungomare"));
    }
}
