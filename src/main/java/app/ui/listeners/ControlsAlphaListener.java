/*
 * Applies each animated float as the alpha of the owner's b, c and e views, skipping any that are
 * null.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.b;

import java.util.Objects;

public final class ControlsAlphaListener implements ValueAnimator.AnimatorUpdateListener {
  public final b owner;

  public ControlsAlphaListener(b owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator initialAnimation) {
    b manager = owner;
    Objects.requireNonNull(manager);
    // The animator must produce Float values, for example one built with ValueAnimator.ofFloat, or
    // this cast throws.
    float alpha = (float)initialAnimation.getAnimatedValue();

    View layout;
    // The three views are checked one by one, so any of them may be absent.
    if ((layout = manager.b) != null) {
      layout.setAlpha(alpha);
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
