/*
 * Rebuilds spanned text so that every URLSpan is replaced by a LinkClickableSpan built with the
 * given LinkRedirectCtrl, keeping the span's range and flags. It then turns on LinkMovementMethod
 * so taps reach those spans. Text that is not Spanned is set unchanged.
 */
package it.qualebex.qualebex.ui.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.ui.views.LinkClickableSpan;

import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;

/**
 * A text view whose links open through the app's LinkRedirectCtrl (articles of the site open in
 * the app) instead of the browser.
 */
public class LinkTextView extends AppCompatTextView {

    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each URL span of the text is replaced by a span that hands its URL to linkCtrl.
     */
    public void setText(CharSequence text, @Nullable LinkRedirectCtrl linkCtrl) {
        if (!(text instanceof Spanned)) {
            // Plain text has no spans to replace, and the movement method is not changed in this
            // branch.
            setText(text);
            return;
        }
        // Works on a copy, so the caller's text keeps its original spans.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // getSpans returns an array, so removing spans inside the loop does not disturb the
        // iteration.
        for (URLSpan urlSpan : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(urlSpan);
            int end = builder.getSpanEnd(urlSpan);
            // Keeping the start, end and flags makes the new span cover exactly the old link and
            // behave the same when the text is edited.
            int flags = builder.getSpanFlags(urlSpan);
            builder.removeSpan(urlSpan);
            builder.setSpan(new LinkClickableSpan(this, linkCtrl, urlSpan), start, end, flags);
        }
        setText(builder);
        // Without LinkMovementMethod, taps on clickable spans are not passed to them.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
