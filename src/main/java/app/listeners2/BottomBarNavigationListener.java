/*
 * Routes taps on the main activity's bottom bar to screens. Most handlers store a new fragment in
 * the activity's currentFragment field and then call commitCurrentFragment, so the field must be
 * set before the commit. News taps, first or repeated, go to openHome, and the channel tap calls
 * openChannel with a null channel.
 */
package app.listeners2;

import androidx.fragment.app.Fragment;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;

public class BottomBarNavigationListener implements BottomBarHandler.OnBottomBarSelectListener {
    public final MainActivity activity;

    @Override
    public void onFeedClick() {
        // Marks bar index 1 as selected before the feed fragment is swapped in.
        this.activity.bottomBarHandler.setSelectedIndex(1, false);
        this.activity.currentFragment = new FeedFragment();
        this.activity.commitCurrentFragment();
    }

    @Override
    public void onFeedReClick() {
        Fragment fragment = this.activity.currentFragment;
        // A repeat tap while a feed is shown only scrolls it to the top and keeps the existing
        // fragment. Otherwise an analytics event is tracked and a fresh feed fragment is
        // committed.
        if (fragment instanceof FeedFragment) {
            ((FeedFragment) fragment).scrollToTop();
            return;
        }
        ((MainAppLauncher) this.activity.getApplicationContext()).getAnalytics().trackEvent(4, 14, "");
        this.activity.currentFragment = new FeedFragment();
        this.activity.commitCurrentFragment();
    }

    @Override
    public void onNewsClick() {
        this.activity.openHome();
    }

    @Override
    public void onNewsReClick() {
        this.activity.openHome();
    }

    @Override
    public void onChannelClick() {
        this.activity.openChannel((Channel) null);
    }

    @Override
    public void onNotificationsClick() {
        this.activity.currentFragment = new NotificationsFragment();
        this.activity.commitCurrentFragment();
    }

    @Override
    public void onProfileClick() {
        this.activity.currentFragment = new SettingsFragment();
        this.activity.commitCurrentFragment();
    }

    public BottomBarNavigationListener(MainActivity activity) {
        this.activity = activity;
    }
}
