/*
 * Sets the current animated value as the alpha of each non-null view among the owner's fields b, c
 * and e.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.b;

import java.util.Objects;

public  final class ControlsFadeListener implements ValueAnimator.AnimatorUpdateListener {
  public final b owner;

  public ControlsFadeListener(b owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator initialAnimation) {
    b manager = owner;
    Objects.requireNonNull(manager);
    // The cast requires a float animator; a value of 0.5f gives every present view half opacity.
    float alpha = (float)initialAnimation.getAnimatedValue();

    View view;
    if ((view = manager.b) != null) {
      view.setAlpha(alpha);
    }

    ViewGroup bottomGroup;
    if ((bottomGroup = manager.c) != null) {
      bottomGroup.setAlpha(alpha);
    }

    ViewGroup fastForwardLayout;
    if ((fastForwardLayout = manager.e) != null) {
      fastForwardLayout.setAlpha(alpha);
    }
  }
}
