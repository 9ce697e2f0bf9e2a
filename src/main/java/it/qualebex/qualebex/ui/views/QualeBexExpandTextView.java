/*
 * Keeps a text view collapsed to its first collapsedMaxLines lines and opens it on tap. setText
 * stores each new text in fullText and calls collapseText, which lays fullText out at the view's
 * width and shows a cut copy through the parent's setText. performClick calls toggle only for a
 * cut or open text, and toggle starts a height animation that the two animator listeners follow.
 * collapseText sets truncated, toggle flips expanded, and setText resets expanded for each new
 * text.
 */
package it.qualebex.qualebex.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.ui.views.ExpandAnimatorListener;
import app.ui.views.ExpandAnimatorUpdateListener;

import it.qualebex.qualebex.ui.utils.MeasureView;

/**
 * A text shortened to its first lines (android:maxLines, 3 when unset) and ended with an
 * ellipsis. A tap on a shortened text expands it to the full text with a height animation, and a
 * tap on the expanded text collapses it again; a text that fits takes taps as any view does.
 */
public class QualeBexExpandTextView extends QualeBexTextView {

    public static final int DEFAULT_COLLAPSED_LINES = 3;
    public static final long ANIMATION_DURATION = 250;

    /**
     * The whole text as last set, never the cut copy; "" when null was set, so the layout code
     * always has a text.
     */
    public CharSequence fullText;
    public int collapsedMaxLines;
    public boolean collapsing;
    /**
     * Flipped by toggle before its animation starts, so it already holds the target state while
     * the height still changes.
     */
    public boolean expanded;
    /** Whether the collapsed text is shorter than fullText. */
    public boolean truncated;

    public QualeBexExpandTextView(Context context) {
        super(context);
        init();
    }

    public QualeBexExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QualeBexExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        int maxLines = getMaxLines();
        // With no line limit set, getMaxLines gives Integer.MAX_VALUE or a value not above 0; e.g.
        // android:maxLines="2" keeps 2, and no attribute gives 3.
        collapsedMaxLines = maxLines > 0 && maxLines != Integer.MAX_VALUE ? maxLines : DEFAULT_COLLAPSED_LINES;
        setMaxLines(collapsedMaxLines);
        // Taps expand and collapse even where no click listener is set.
        setClickable(true);
        // The parent constructor may already have called setText while collapsedMaxLines was still
        // 0, so collapsing was skipped there; this catches that text up.
        if (fullText != null) {
            collapseText();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * A new text starts collapsed. Setting fullText itself (as the expand animation does) keeps
     * the state.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // Identity, not equals: only the very object held in fullText counts as already shown, so
        // an equal but new text still resets to collapsed.
        if (text != fullText) {
            fullText = text != null ? text : "";
            expanded = false;
            collapsing = false;
            super.setText(text, type);
            // Runs before the constructor has set collapsedMaxLines; init collapses then.
            if (collapsedMaxLines > 0) {
                collapseText();
            }
            return;
        }
        super.setText(text, type);
    }

    /**
     * Shows the first collapsedMaxLines lines of fullText, ended with an ellipsis when cut. Before
     * the view has a width, it waits for the layout.
     */
    public void collapseText() {
        int textWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (textWidth <= 0) {
            MeasureView.measure(this, (width, height) -> {
                if (width - getCompoundPaddingLeft() - getCompoundPaddingRight() > 0 && !expanded) {
                    collapseText();
                }
            });
            return;
        }
        Layout layout = makeLayout(fullText, textWidth);
        // e.g. with collapsedMaxLines 3 and a text that wraps to 5 lines, truncated is true and
        // the cut starts at the end of line index 2.
        truncated = layout.getLineCount() > collapsedMaxLines;
        CharSequence shown = fullText;
        if (truncated) {
            int end = layout.getLineEnd(collapsedMaxLines - 1);
            // Each pass drops trailing whitespace so the ellipsis follows the last word, then
            // builds the copy; end steps one character back for another pass while the copy needs
            // more than collapsedMaxLines lines, and end reaching 0 stops the loop.
            do {
                while (end > 0 && Character.isWhitespace(fullText.charAt(end - 1))) {
                    end--;
                }
                shown = TextUtils.concat(fullText.subSequence(0, end), ELLIPSIS);
                end--;
            } while (end > 0 && makeLayout(shown, textWidth).getLineCount() > collapsedMaxLines);
        }
        // The full text itself keeps the state; a cut copy goes to the parent's setText.
        if (shown == fullText) {
            setText(fullText);
        } else {
            super.setText(shown, BufferType.NORMAL);
        }
    }

    @Override
    public boolean performClick() {
        // The tap is used up by the toggle, so click listeners run only for a text that fits and
        // is not open.
        if (expanded || truncated) {
            toggle();
            return true;
        }
        return super.performClick();
    }

    /**
     * Animates the height between the collapsed lines and the full text; ExpandAnimatorListener
     * swaps the texts at the start (expanding) or the end (collapsing).
     */
    public void toggle() {
        int textWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Without a width no height can be computed; the tap then changes nothing, expanded
        // included.
        if (textWidth <= 0) {
            return;
        }
        int padding = getCompoundPaddingTop() + getCompoundPaddingBottom();
        Layout full = makeLayout(fullText, textWidth);
        int startHeight = getHeight();
        int endHeight;
        expanded = !expanded;
        if (expanded) {
            endHeight = full.getHeight() + padding;
        } else {
            endHeight = full.getLineTop(Math.min(collapsedMaxLines, full.getLineCount())) + padding;
        }
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ExpandAnimatorUpdateListener(this));
        animator.addListener(new ExpandAnimatorListener(this));
        animator.start();
    }
}
