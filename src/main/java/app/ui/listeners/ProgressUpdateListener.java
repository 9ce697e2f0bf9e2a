/*
 * Passes each animated float from a ValueAnimator to the owner's b method.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;

import com.google.android.exoplayer2.ui.b;

import java.util.Objects;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final b owner;

  public ProgressUpdateListener(b owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    b manager = owner;
    Objects.requireNonNull(manager);
    // The cast requires the animator to yield Float values.
    float value = (float) valueAnimator.getAnimatedValue();
    manager.b(value);
  }
}
