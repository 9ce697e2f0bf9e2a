/*
 * Checks that a swipe on the home pager opens ChangelogActivity only when the preferences hold a
 * stored version code, and that after the changelog is confirmed the next swipe opens nothing.
 * updatedFrom writes that code. swipeTo taps the tours away, drags the pager and returns what the
 * swipe started. settle drives the pager's scroll to its end. J02 and J04 reuse these helpers.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import it.qualebex.qualebex.ui.activities.ChangelogActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.tooltip.Tooltip;

/** J3: after an update, the first page swipe on the home shows the changelog, once. */
public class J03ChangelogTest extends AppTest {

    /** What the version before the update left in the preferences. */
    static void updatedFrom(int versionCode) {
        RuntimeEnvironment.getApplication().getSharedPreferences("app.version", Context.MODE_PRIVATE).edit()
                .putInt("version.code.last", versionCode).putInt("version.code", versionCode).commit();
    }

    /** Lets a pager scroll to its page, as the frames drawn on a screen do. */
    static void settle(View pager) {
        // Twenty rounds of 50 ms give the scroller one second of looper time, with computeScroll
        // advancing it each round.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pager.computeScroll(); // what drawing a frame does
        }
        idle(100);
    }

    /** Swipes the home pager to the page, as a finger would, once the tour over it is tapped away. */
    static Intent swipeTo(MainActivity main, int page) {
        BlockPagerFragment home = (BlockPagerFragment) main.currentFragment;
        // At least two blocks are needed, or there is no page to swipe to.
        waitFor("the home blocks", () -> home.adapter != null && home.adapter.getBlocks().size() > 1);
        idle(300);
        // Tooltips are tapped until none shows, since one tap may open the next step.
        for (View tip; (tip = J04FeatureDiscoveryTest.shown(main, Tooltip.class)) != null; ) {
            tap(tip);
        }
        // Clearing the started activities here means the returned intent can only come from the
        // swipe.
        shadowOf(main).clearNextStartedActivities();
        // Only the direction comes from page. Going from page 0 to page 1 drags left by 0.6 of the
        // width; a target at or before the current page drags right by the same amount.
        swipe(home.viewPager, 0, page > home.viewPager.getCurrentItem() ? -0.6f : 0.6f);
        settle(home.viewPager);
        return nextStarted(main);
    }

    @Test
    public void changelogShowsOnceAfterAnUpdate() {
        onBoardingSeen();
        // The stored version code makes this launch count as one after an update.
        updatedFrom(190);
        MainActivity main = launch(MainActivity.class);
        Intent changelog = swipeTo(main, 1);
        assertEquals(ChangelogActivity.class.getName(), changelog.getComponent().getClassName());

        // The changelog is launched from the exact intent the swipe produced, extras included.
        ChangelogActivity shown = launch(ChangelogActivity.class, changelog);
        assertTrue(showsText(shown.getWindow().getDecorView(), shown.getString(R.string.changelog)));
        tap(view(shown, R.id.changelog_confirm_btn));
        assertTrue(shown.isFinishing());

        // The swipe back to page 0 starts nothing, so the changelog appears only once.
        assertNull(swipeTo(main, 0));
    }

    @Test
    public void noChangelogWithoutAnUpdate() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        // With no version code stored, the swipe starts nothing.
        assertNull(swipeTo(main, 1));
    }
}
