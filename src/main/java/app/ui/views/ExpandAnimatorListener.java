/*
 * Brackets a height animation of an expandable text view. At the start it prepares the text for
 * the direction of change. At the end it restores the collapsed text when collapsing and always
 * returns the height to wrap-content.
 */
package app.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import it.qualebex.qualebex.ui.views.QualeBexExpandTextView;

public class ExpandAnimatorListener extends AnimatorListenerAdapter {
  public final QualeBexExpandTextView textView;

  public ExpandAnimatorListener(final QualeBexExpandTextView textView) {
    this.textView = textView;
  }

  @Override
  public void onAnimationStart(final Animator animator) {
    if (textView.isExpanded()) {
      textView.collapsing = false;
      // Lifting the line limit and showing the full text before the height grows lets the
      // animation reveal all of it.
      textView.setMaxLines(Integer.MAX_VALUE);
      textView.setText(textView.fullText);
    } else {
      textView.collapsing = true;
    }
  }

  @Override
  public void onAnimationEnd(final Animator animator) {
    // Text is cut back only when collapsing was flagged at start and the view still reports not
    // expanded.
    if (!textView.isExpanded() && textView.collapsing) {
      textView.setMaxLines(textView.collapsedMaxLines);
      textView.collapseText();
      textView.collapsing = false;
    }

    // The fixed height set on each frame is replaced by wrap-content, so the view sizes to its
    // text after the animation.
    final ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

    textView.setLayoutParams(layoutParams);
  }
}
