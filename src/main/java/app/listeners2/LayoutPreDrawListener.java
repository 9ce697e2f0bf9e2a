/*
 * Runs once before a frame is drawn on the public profile description. Once the text view is laid
 * out, it shows the badge only when the description wraps to more than two lines. It then
 * reapplies the description layout params through layoutDescription with false and resets the
 * badge rotation. Finally it removes itself from the view tree observer, so it runs for a single
 * frame.
 */
package app.listeners2;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public class LayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

  public final AppCompatImageView badgeView;
  public final QualeBexTextView textView;
  public final PublicProfileActivity activity;

  public LayoutPreDrawListener(PublicProfileActivity activity, AppCompatImageView badgeView, QualeBexTextView textView) {
    this.activity = activity;
    this.badgeView = badgeView;
    this.textView = textView;
  }

  @Override
  public boolean onPreDraw() {
    // getLineCount reflects the real wrapping only after layout, which is why this runs in
    // onPreDraw. Three lines show the badge; two or fewer set it to GONE, which frees its space.
    boolean visible = textView.getLineCount() > 2;
    badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);

    TextView textView = this.textView;
    PublicProfileActivity activity = this.activity;
    RelativeLayout.LayoutParams layoutParams = activity.descLayoutParams;
    activity.layoutDescription(layoutParams, false);
    textView.setLayoutParams(layoutParams);

    badgeView.setRotation(0.0f);
    textView.getViewTreeObserver().removeOnPreDrawListener(this);
    // Returning true lets the current frame draw.
    return true;
  }
}
