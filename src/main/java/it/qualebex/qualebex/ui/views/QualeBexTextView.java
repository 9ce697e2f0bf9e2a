/*
 * Shows text cut to what fits the view. setCroppedText shows the whole text, then hands the text
 * and listener to a callback that MeasureView calls once the view has a size. cropText works out
 * the cut for a given width and height. makeLayout builds the StaticLayout that this class and
 * QualeBexExpandTextView both measure with.
 */
package it.qualebex.qualebex.ui.views;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.listeners2.PublicProfileCallback;

import it.qualebex.qualebex.ui.fontstyles.StyledTextView;
import it.qualebex.qualebex.ui.utils.MeasureView;

/**
 * The app's text view: the font, colour, size and caps of the QualeBexTextView attributes (see
 * StyledTextView), and text cropped with an ellipsis to the lines that fit the laid-out size.
 */
public class QualeBexTextView extends StyledTextView {

    public static final int DEFAULT_VALUE = 0;

    /**
     * One ellipsis character, so a cut text gains a single character rather than three dots.
     */
    public static final String ELLIPSIS = "\u2026";

    public QualeBexTextView(Context context) {
        super(context);
    }

    public QualeBexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QualeBexTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCroppedText(CharSequence text) {
        setCroppedText(text, (OnCroppedListener) null);
    }

    /**
     * Runs once the text is cropped, whether or not it had to be shortened.
     */
    public void setCroppedText(CharSequence text, Runnable onCropped) {
        // onCropped must not be null: the lambda calls it without a check.
        setCroppedText(text, (cropped, croppedText) -> onCropped.run());
    }

    /**
     * Shows the text at once, then, when the view has its size, replaces it with the part that
     * fits and tells the listener.
     */
    public void setCroppedText(CharSequence text, @Nullable OnCroppedListener listener) {
        if (text == null) {
            text = "";
        }
        setText(text);
        MeasureView.measure(this, new PublicProfileCallback(this, text, listener));
    }

    /**
     * Crops to the size the view is laid out with, then lets the height follow the cropped text.
     */
    public void setCroppedTextAndWrapToContent(String text) {
        setCroppedText(text, (cropped, croppedText) -> {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Layout params are null until the view gets them from a parent or a call; the height
            // is then left as it is.
            if (layoutParams != null) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * The text as it fits a view of width x height pixels (padding included) and the view's max
     * lines: whole when it fits, else cut after the last line that fits and ended with an ellipsis.
     */
    public CharSequence cropText(CharSequence text, int width, int height) {
        int textWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int textHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Null and empty texts come back unchanged, as does any text while the view is no wider
        // than its padding.
        if (text == null || text.length() == 0 || textWidth <= 0) {
            return text;
        }
        Layout layout = makeLayout(text, textWidth);
        int lines = 0;
        // Counts the lines whose bottom lies within textHeight: with line bottoms 20, 40 and 60
        // and a textHeight of 50, lines ends at 2.
        while (lines < layout.getLineCount() && layout.getLineBottom(lines) <= textHeight) {
            lines++;
        }
        // At least one line is kept even when the height holds none, and never more than the
        // view's max lines.
        lines = Math.max(1, Math.min(lines, getMaxLines()));
        if (layout.getLineCount() <= lines) {
            return text;
        }
        // Cut after the last line that fits, then drop characters until the ellipsis fits too.
        int end = layout.getLineEnd(lines - 1);
        CharSequence cropped;
        // Trailing whitespace is dropped on each pass so the ellipsis sits right after a word;
        // end-- sets up a try one character shorter, and end reaching 0 ends the loop with
        // whatever was built last.
        do {
            while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
                end--;
            }
            cropped = TextUtils.concat(text.subSequence(0, end), ELLIPSIS);
            end--;
        } while (end > 0 && makeLayout(cropped, textWidth).getLineCount() > lines);
        return cropped;
    }

    /**
     * Lays the text out as this view would at the given text width.
     */
    public Layout makeLayout(CharSequence text, int textWidth) {
        // Same paint, line spacing and font padding as the view, so line counts and heights match
        // what it draws; the width given excludes padding.
        return new StaticLayout(text, getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    public interface OnCroppedListener {
        void onCrop(boolean cropped, CharSequence text);
    }
}
