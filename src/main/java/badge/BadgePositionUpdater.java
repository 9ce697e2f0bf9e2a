/*
 * When run, makes the badge recompute its coordinates from the anchor view and the parent frame
 * layout. Positions are read when run, not when the updater is constructed.
 */
package badge;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.badge.BadgeDrawable;

public class BadgePositionUpdater implements Runnable {
    public final View anchorView;
    public final BadgeDrawable badgeDrawable;
    public final FrameLayout parentLayout;

    public BadgePositionUpdater(BadgeDrawable badgeDrawable, View view, FrameLayout frameLayout) {
        this.badgeDrawable = badgeDrawable;
        this.anchorView = view;
        this.parentLayout = frameLayout;
    }

    @Override
    public void run() {
        this.badgeDrawable.updateBadgeCoordinates(this.anchorView, this.parentLayout);
    }
}
