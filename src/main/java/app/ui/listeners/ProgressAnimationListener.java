/*
 * Passes each frame's animated value from a ValueAnimator on to b on the held target.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;

import java.util.Objects;

/** Forwards each animated float value to the target. */
public final class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final com.google.android.exoplayer2.ui.b target;

    public ProgressAnimationListener(com.google.android.exoplayer2.ui.b target) {
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        com.google.android.exoplayer2.ui.b target = this.target;
        Objects.requireNonNull(target);
        // The cast needs a float-valued animator, such as one from ValueAnimator.ofFloat; any
        // other value type throws ClassCastException.
        target.b((Float) animator.getAnimatedValue());
    }
}
