/*
 * Checks that the main screen's bottom tab bar swaps the visible section and that the notices tab
 * carries an unread badge. The test goes through the splash screen first, so the main activity is
 * launched with the intent the splash started. It then reads the badge from the custom view of tab
 * 3. Each tab is driven through select, which taps, waits and asserts that the fragment main
 * reports as current is attached and on screen.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SplashActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;

/** J5: the bottom tabs switch the main sections; tab 3 shows a badge with the unread notices. */
public class J05BottomTabsTest extends AppTest {

    /**
     * Relies on main.currentFragment being updated by the tap within the 300 ms idle. The
     * assertion fails for a fragment that is added but hidden, so any fragment returned here is
     * visible.
     */
    static Fragment select(MainActivity main, int tab) {
        TabLayout tabs = view(main, R.id.bottom_tab_layout);
        tap(tabs.getTabAt(tab).view);
        idle(300);
        Fragment shown = main.currentFragment;
        assertTrue(shown.isAdded() && shown.getView() != null && shown.getView().isShown());
        return shown;
    }

    @Test
    public void tabsOpenTheirSectionsAndTheBadgeCountsUnreadNotices() {
        onBoardingSeen();
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the start call", splash::isFinishing);
        // Launching with the intent the splash started gives main the same extras the app's own
        // start path would, rather than a bare intent.
        MainActivity main = launch(MainActivity.class, nextStarted(splash));
        TabLayout tabs = view(main, R.id.bottom_tab_layout);
        View notices = tabs.getTabAt(3).getCustomView();
        // The badge lives inside the tab's custom view, so it is looked up through notices and not
        // through the activity.
        waitFor("the badge", () -> notices.findViewById(R.id.animation_container).isShown());
        // the guest has one unread notice in the seed
        assertEquals("1", ((TextView) notices.findViewById(R.id.notifications_count)).getText().toString());

        Fragment feed = select(main, 1);
        assertTrue(feed instanceof FeedFragment);
        // a second tap on the feed tab keeps the feed (it scrolls it to the top)
        assertEquals(feed, select(main, 1));
        assertTrue(select(main, 2) instanceof ChannelsFragment);
        assertTrue(select(main, 3) instanceof NotificationsFragment);
        // Opening the notices tab hides the badge container and shows the plain tab icon in its
        // place.
        assertTrue(!notices.findViewById(R.id.animation_container).isShown());
        assertTrue(notices.findViewById(R.id.custom_tab_icon).isShown());
        assertTrue(select(main, 4) instanceof SettingsFragment);
        assertTrue(select(main, 0) instanceof BlockPagerFragment);
        // The handler's index must follow the taps too, not only the shown fragment.
        assertEquals(0, main.getBottomBarHandler().getSelectedIndex());
    }
}
