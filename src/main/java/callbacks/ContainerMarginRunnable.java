/*
 * Runnable run after layout that puts the comments container's top margin back to zero and scrolls
 * the comments list by the stored vertical offset. It works on the fragment's container and
 * recycler fields as they are at run time.
 */
package callbacks;

import android.widget.FrameLayout;

import it.qualebex.qualebex.ui.content.comments.CommentsFragment;

/**
 * Second step of pulling the comments up over the keyboard: once the negative top margin has been
 * laid out, the list is scrolled by the same amount and the margin goes back to zero, so the same
 * rows stay in sight inside a container that is in place again.
 */
public final class ContainerMarginRunnable implements Runnable {
    public final CommentsFragment fragment;
    public final int[] location;
    public final int kind;

    public ContainerMarginRunnable(CommentsFragment fragment, int[] location, int kind) {
        this.fragment = fragment;
        this.location = location;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // A null location or a container already gone ends the step, and the margin is left as it
        // was.
        if (location == null || fragment.commentsContainer == null) {
            return;
        }
        // The cast needs the container's parent to be a FrameLayout; any other parent gives other
        // params and the cast fails.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fragment.commentsContainer.getLayoutParams();
        params.topMargin = 0;
        fragment.commentsContainer.setLayoutParams(params);
        // Index 1 is the vertical offset. With location[1] at 240, the list scrolls 240 px, and
        // positive values bring later rows up.
        fragment.commentsRecycler.scrollBy(0, location[1]);
    }
}
