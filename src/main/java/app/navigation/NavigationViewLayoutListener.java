/*
 * Runs after each global layout of a NavigationView and decides whether its top and bottom inset
 * foregrounds are drawn. This depends on whether the view reaches the screen top, whether it fills
 * the activity content area, and whether the window's navigation bar color has a nonzero alpha.
 */
package app.navigation;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewTreeObserver;

import com.google.android.material.internal.ContextUtils;
import com.google.android.material.navigation.NavigationView;

public class NavigationViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NavigationView navigationView;

    public NavigationViewLayoutListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public void onGlobalLayout() {
        // getLocationOnScreen writes x and y into the passed array, so a y of 0 means the view's
        // top touches the screen top.
        navigationView.getLocationOnScreen(navigationView.j);
        boolean behindStatusBar = navigationView.j[1] == 0;
        navigationView.g.setBehindStatusBar(behindStatusBar);
        // The top foreground is drawn only when that holds and the top scrim is enabled.
        navigationView.setDrawTopInsetForeground(behindStatusBar && navigationView.isTopInsetScrimEnabled());
        Activity activity = ContextUtils.getActivity(navigationView.getContext());
        // Without a host activity the bottom foreground setting is left unchanged.
        if (activity != null) {
            boolean isTransparentBackground = activity.findViewById(android.R.id.content).getHeight() == navigationView.getHeight();
            boolean hasTransparentNavigationBar = Color.alpha(activity.getWindow().getNavigationBarColor()) != 0;
            // The bottom foreground is drawn only when the view matches the content height, the
            // navigation bar color has a nonzero alpha, and the bottom scrim is enabled.
            navigationView.setDrawBottomInsetForeground(isTransparentBackground && hasTransparentNavigationBar && navigationView.isBottomInsetScrimEnabled());
        }
    }
}
