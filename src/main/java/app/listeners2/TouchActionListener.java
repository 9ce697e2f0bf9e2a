/*
 * Blocks touch input while a screen is loading. Kind 0 checks a DeleteAccountActivity and any
 * other kind checks a SignUpProfileFragment, and both look at whether that screen's
 * progressContainer is visible. Returning true consumes the event, so the touched view gets no
 * further handling while the overlay shows; when the overlay is hidden, false lets the event
 * through. Each event also calls performClick on the view.
 */
package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

import java.util.Objects;

/**  On Touch interactions class.*/
public final class TouchActionListener implements View.OnTouchListener {

  /**
   * 0 selects DeleteAccountActivity and any other value selects SignUpProfileFragment; the target
   * must be of the matching type or the cast fails.
   */
  public final int kind;
  public final Object target;

  public TouchActionListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    boolean baseState;
    switch (kind) {
      case 0: {
          // Intercepts touch actions while loading is actually running.
          DeleteAccountActivity activity = (DeleteAccountActivity) target;
          Objects.requireNonNull(activity);
          view.performClick();
          baseState = (activity.progressContainer.getVisibility() == View.VISIBLE);
          break;
        }

      default: {
          // Intercepts touch actions while loading is actually running.
          SignUpProfileFragment fragment = (SignUpProfileFragment) target;
          Objects.requireNonNull(fragment);
          view.performClick();
          baseState = (fragment.progressContainer.getVisibility() == View.VISIBLE);
          break;
        }
    }
    return baseState;
  }
}
