/*
 * Applies each animated value of a height animation as the text view's fixed height in pixels, one
 * layout update per frame.
 */
package app.ui.views;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import it.qualebex.qualebex.ui.views.QualeBexExpandTextView;

public final class ExpandAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final QualeBexExpandTextView textView;

  public ExpandAnimatorUpdateListener(final QualeBexExpandTextView textView) {
    this.textView = textView;
  }

  @Override
  public void onAnimationUpdate(final ValueAnimator animation) {
    // The animator must produce Integer values, as ValueAnimator.ofInt does; any other value type
    // fails this cast.
    int height = (Integer) animation.getAnimatedValue();

    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();

    layoutParams.height = height;
    textView.setLayoutParams(layoutParams);
  }
}
