/*
 * Forwards each frame of a value animation to a navigation bar item view, paired with a fixed
 * progress value given at construction.
 */
package app.navigation;

import android.animation.ValueAnimator;

import com.google.android.material.navigation.NavigationBarItemView;

public class NavigationItemAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final NavigationBarItemView itemView;
    public final float progress;

    public NavigationItemAnimationListener(NavigationBarItemView itemView, float progress) {
        this.itemView = itemView;
        this.progress = progress;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Passes the current animated value and the target progress to the item view
        this.itemView.e((float) valueAnimator.getAnimatedValue(), this.progress);
    }
}
