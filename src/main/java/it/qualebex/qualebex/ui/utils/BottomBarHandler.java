package it.qualebex.qualebex.ui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import callbacks.NotificationIconFilterCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.network.CoreController;

/**
 * Builds five custom bottom tabs, sends selections to the listener, shows the unread badge, and
 * drives the upload progress bar and the background crossfade.
 */
public class BottomBarHandler {

    public static final int HOME_INDEX = 0;
    public static final int FEED_INDEX = 1;
    public static final int CHANNEL_INDEX = 2;
    public static final int NOTIFICATIONS_INDEX = 3;
    public static final int PROFILE_INDEX = 4;

    /*
    * 1 -> white - light
    * 2 -> base.theme - dark
    * */
    public int theme = 2;
    /**
     * Tab i gets icon i, so both arrays must stay in the order of the *_INDEX constants and have
     * the same length.
     */
    public final static int[] tabIcons = {
            R.drawable.tab_selector_home,
            R.drawable.tab_selector_feed,
            R.drawable.tab_selector_channels,
            R.drawable.tab_selector_notification,
            R.drawable.tab_selector_user
    };
    public final static int[] darkTabIcons = {
            R.drawable.tab_selector_home_dark,
            R.drawable.tab_selector_feed_dark,
            R.drawable.tab_selector_channels_dark,
            R.drawable.tab_selector_notification_dark,
            R.drawable.tab_selector_user_dark
    };
    public final NotificationsCtrl notificationsCtrl;
    public final BottomNavigationView bottomNavigation;
    public final View progressContainer;
    public final View progressView;
    public final TabLayout tabLayout;
    public TabLayout.Tab currentTab;
    public OnBottomBarSelectListener listener;
    /**
     * -2 means no upload is shown, 101 means success, -1 means failure; hideProgress sets it back
     * to -2.
     */
    public double progress = -2;
    public int selectedPosition;
    public boolean ignoreNextSelection;
    public final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    public BottomBarHandler(NotificationsCtrl controller, BottomNavigationView bottomNavigation, View view, @NonNull OnBottomBarSelectListener listener) {

        this.listener = listener;
        this.tabLayout = view.findViewById(R.id.bottom_tab_layout);
        this.bottomNavigation = bottomNavigation;
        this.progressContainer = view.findViewById(R.id.bottom_progress_container);
        this.progressView = view.findViewById(R.id.bottom_progress_view);
        this.notificationsCtrl = controller;

        // Indexed by tab position, so it needs one label per entry in tabIcons.
        String[] icons = new String[]{"Home", "Feed", "Canali", "Notifiche", "Profilo"};

        for (int j : tabIcons) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.bottom_custom_tab);

            View tabView = tab.getCustomView();
            // A tab with no custom view is not added, which would shift later tabs away from the
            // index constants.
            if (tabView != null) {
                ((ImageView) tabView.findViewById(R.id.custom_tab_icon)).setImageResource(j);

                tabLayout.addTab(tab);
            }
        }

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null && tabAt.getCustomView() != null) {
                tabAt.setText(icons[i]);
            }
            if (i != 0) {
                TabLayout.Tab t = tabLayout.getTabAt(i);
            }
        }

        currentTab = tabLayout.getTabAt(0);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Every selection moves the bar to theme 2.
                setTheme(2);

                TabLayout.Tab oldTab = currentTab;
                currentTab = tab;

                // Opening notifications hides the unread animation and shows the static icon
                // again, always from the light icon set.
                if (tab.getPosition() == NOTIFICATIONS_INDEX && currentTab != null && currentTab.getCustomView() != null) {
                    currentTab.getCustomView().findViewById(R.id.animation_container).setVisibility(View.GONE);
                    currentTab.getCustomView().findViewById(R.id.custom_tab_icon).setVisibility(View.VISIBLE);

                    ((ImageView) currentTab.getCustomView().findViewById(R.id.custom_tab_icon)).setImageResource(tabIcons[3]);
                }

                // Checked after the badge reset, so ignored selections still clear the badge. It
                // comes before the listener and selectedPosition, so selectedPosition keeps its
                // old value.
                if (ignoreNextSelection) {
                    ignoreNextSelection = false;
                    return;
                }

                switch (tab.getPosition()) {
                    case HOME_INDEX:
                        BottomBarHandler.this.listener.onNewsClick();
                        break;
                    case FEED_INDEX:
                        BottomBarHandler.this.listener.onFeedClick();
                        break;
                    case CHANNEL_INDEX:
                        BottomBarHandler.this.listener.onChannelClick();
                        break;
                    case NOTIFICATIONS_INDEX:
                        listener.onNotificationsClick();
                        break;
                    case PROFILE_INDEX:
                        BottomBarHandler.this.listener.onProfileClick();
                        break;
                }

                selectedPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (ignoreNextSelection) {
                    ignoreNextSelection = false;
                    return;
                }

                int position = tab.getPosition();

                // Only home and feed react to a reselection.
                if (position == HOME_INDEX) {
                    listener.onNewsReClick();
                }

                if (position == FEED_INDEX) {
                    listener.onFeedReClick();
                }
            }
        });

        controller.haveUnreadedNotifications(new CoreController.ParsedResponse() {
            @Override
            public void onError(String errorMessage) {
                //Nothing to do
            }

            @Override
            public void onSuccess(Object response) {
                // The count arrives as an Integer; zero leaves the badge hidden.
                Integer results = (Integer) response;

                if (results > 0) {

                    // Position 3 is NOTIFICATIONS_INDEX.
                    TabLayout.Tab tab = tabLayout.getTabAt(3);
                    if (tab != null) {
                        View customView = tab.getCustomView();
                        if (customView != null)
                            ((AppCompatTextView) customView.findViewById(R.id.notifications_count)).setText(String.valueOf(results));
                        tab.getCustomView().findViewById(R.id.animation_container).setVisibility(View.VISIBLE);
                        tab.getCustomView().findViewById(R.id.custom_tab_icon).setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    public int getSelectedIndex() {
        return tabLayout.getSelectedTabPosition();
    }

    public final void updateTabIcons(boolean darkMode) {
        int[] icons = darkTabIcons;

        if (!darkMode)
            icons = tabIcons;

        for (int i = 0; i < tabIcons.length; i++) {

            int res = icons[i];

            // The notifications icon is a Lottie animation, so it is recoloured through a colour
            // filter on every layer ("**") instead of an image resource.
            if (i == NOTIFICATIONS_INDEX) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    if (tab.getCustomView() != null) {
                        LottieAnimationView img = tab.getCustomView().findViewById(R.id.animation_view);
                        img.invalidate();
                        img.addValueCallback(
                                new KeyPath("**"),
                                LottieProperty.COLOR_FILTER,
                                new NotificationIconFilterCallback(this, darkMode));
                    }
                }
            } else {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null && tab.getCustomView() != null)
                    ((ImageView) tab.getCustomView().findViewById(R.id.custom_tab_icon)).setImageResource(res);
            }
        }
    }

    public void setSelectedIndex(int pos, boolean ignoreNextSelection) {
        // The stored flag is the inverse of the argument: passing false makes the next selection
        // or reselection skip the listener.
        this.ignoreNextSelection = !ignoreNextSelection;
        TabLayout.Tab tab = tabLayout.getTabAt(pos);
        if (tab != null) {
            tab.select();
        }
    }

    public View getTabView(int position) {
        // The first child of a TabLayout is its strip of tab views. When the strip has no view at
        // that position, the tab's custom view is returned, or a new empty TabLayout when there is
        // no tab.
        if (tabLayout.getChildCount() > 0 && tabLayout.getChildAt(0) instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) tabLayout.getChildAt(0);
            if (layout.getChildCount() > position) {
                return layout.getChildAt(position);
            }
        }
        TabLayout.Tab tabAt = tabLayout.getTabAt(position);
        return tabAt != null ? tabAt.getCustomView() : new TabLayout(tabLayout.getContext());
    }

    public final void updateProgressBar() {
        if (progressContainer.getContext() == null) {
            return;
        }

        // Width is scaled by min(1, progress), so progress acts as a fraction: 0.5 on a 400 px
        // container gives 200 px, and any value from 1 to 100 fills the bar.
        if (progress >= 0 && progress <= 100) {
            progressContainer.setVisibility(View.VISIBLE);
            double width = progressContainer.getWidth();
            int newWidth = (int) (width * Math.min(1, progress));
            ViewGroup.LayoutParams params = progressView.getLayoutParams();
            params.width = newWidth;
            progressView.setLayoutParams(params);
        } else if (progress == 101 || progress == -1) {
            progressContainer.setVisibility(View.VISIBLE);
            hideProgress();
        }
    }

    public void hideProgress() {
        // Does nothing while an upload is still in progress.
        if (progress == 101 || progress == -1) {
            progress = -2;
            progressView.setBackgroundColor(tabLayout.getContext().getResources().getColor(R.color.light_blue));
            progressContainer.setVisibility(View.GONE);
        }
    }

    public void onStart() {
        // Paired with onStop, so the receiver is registered only between start and stop.
        notificationsCtrl.addNotificationReceiver(notificationReceiver);
        updateProgressBar();
    }

    public void onStop() {
        notificationsCtrl.removeNotificationReceiver(notificationReceiver);
    }

    public void setTheme(int theme) {
        int mode = AppCompatDelegate.getDefaultNightMode();
        // In forced night mode the theme never changes.
        if (mode == AppCompatDelegate.MODE_NIGHT_YES) return;
        // Themes 2, 3 and 4 become 2 and anything else becomes 1. Keeping the same theme returns
        // early, so the transitions are not restarted.
        int newTheme = theme == 2 || theme == 3 || theme == 4 ? 2 : 1;
        if (newTheme == this.theme) return;
        this.theme = newTheme;

        // Both backgrounds must be TransitionDrawables, or this cast throws.
        TransitionDrawable drawableNavigation = (TransitionDrawable) bottomNavigation.getBackground();
        drawableNavigation.setCrossFadeEnabled(true);
        TransitionDrawable drawableTab = (TransitionDrawable) tabLayout.getBackground();
        drawableTab.setCrossFadeEnabled(true);

        // Theme 1 runs the transitions forward with the dark icons; theme 2 reverses them with the
        // light icons, over 200 ms each.
        if (this.theme == 1) {
            updateTabIcons(true);
            drawableNavigation.startTransition(200);
            drawableTab.startTransition(200);
        } else {
            updateTabIcons(false);
            drawableNavigation.reverseTransition(200);
            drawableTab.reverseTransition(200);
        }
    }

    public void uploadStatusReceiver(boolean success) {
        if (success)
            progress = 101;
        else
            progress = -1;
        updateProgressBar();
    }

    public void uploadProgressReceiver(long current, long total) {
        // Float division: 50 of 200 gives 0.25. A total of 0 gives NaN or Infinity, which
        // updateProgressBar leaves alone.
        progress = (float) (current) / total;
        updateProgressBar();
    }

    /**
     * Callbacks for selecting each tab, plus reselecting home and feed.
     */
    public interface OnBottomBarSelectListener {

        void onNewsClick();
        void onNewsReClick();

        void onFeedClick();
        void onFeedReClick();

        void onChannelClick();
        void onProfileClick();
        void onNotificationsClick();
    }

}
