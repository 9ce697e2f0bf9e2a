/*
 * Runs once, posted after a layout pass. lowerPoint is an x,y pair, and only its y value is used,
 * as the scroll distance.
 */
package margins;

import android.widget.FrameLayout;

import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;

/**
 * Second step of pulling the comments up over the keyboard: once the negative top margin has been
 * laid out, the list is scrolled by the same amount and the margin goes back to zero, so the same
 * rows stay in sight inside a container that is in place again.
 */
public final class MarginAdjustRunnable implements Runnable {
    public final ScrollContentAndCommentsFragment fragment;
    public final int[] lowerPoint;
    public final int kind;

    public MarginAdjustRunnable(ScrollContentAndCommentsFragment fragment, int[] lowerPoint, int kind) {
        this.fragment = fragment;
        this.lowerPoint = lowerPoint;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // There is nothing to do without a point, or once the fragment's view is gone and the
        // container is null.
        if (lowerPoint == null || fragment.commentsContainer == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fragment.commentsContainer.getLayoutParams();
        params.topMargin = 0;
        // Setting the params again triggers a new layout; changing the field alone would not.
        fragment.commentsContainer.setLayoutParams(params);
        fragment.commentsRecycler.scrollBy(0, lowerPoint[1]);
    }
}
