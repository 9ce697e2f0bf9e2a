/*
 * Runnable that scrolls the comments list so that one stored adapter position sits at the top.
 */
package callbacks;

import it.qualebex.qualebex.ui.content.comments.CommentsFragment;

/**
 * Scrolls to the highlighted comment again once the rows above it have taken their final height.
 */
public final class ScrollToCommentRunnable implements Runnable {
    public final CommentsFragment fragment;
    public final int position;

    public ScrollToCommentRunnable(CommentsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        // A posted runnable can run after the fragment's view is gone, and the scroll is then
        // skipped.
        if (fragment.getView() != null) {
            // An offset of 0 puts the row's top edge at the top of the list.
            fragment.layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }
}
