/*
 * Makes a URL span in a link text view clickable. A click hands the span's URL to a link redirect
 * controller, and the span is drawn blue and underlined.
 */
package app.ui.views;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.ui.views.LinkTextView;

public class LinkClickableSpan extends ClickableSpan {
  public final LinkTextView view;
  public final LinkRedirectCtrl linkCtrl;
  public final URLSpan urlSpan;

  public LinkClickableSpan(final LinkTextView view, final LinkRedirectCtrl linkCtrl, final URLSpan urlSpan) {
    super();
    this.view = view;
    this.linkCtrl = linkCtrl;
    this.urlSpan = urlSpan;
  }

  @Override
  public void onClick(final View widget) {
    // With no controller, clicking the link does nothing.
    if (linkCtrl != null) {
      linkCtrl.openLink(urlSpan.getURL());
    }
  }

  @Override
  public void updateDrawState(final TextPaint ds) {
    // The color is resolved from the view's context each time the span is drawn and replaces the
    // paint's default link color.
    ds.setColor(ContextCompat.getColor(view.getContext(), R.color.link_blue));
    ds.setUnderlineText(true);
  }
}
