package app.comments.listeners;

import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsAdapter;

/**
 * Defers telling the comments adapter which position to animate, so the call can be posted and run
 * later; the position is fixed when the runnable is built.
 */
public final class AnimateItemRunnable implements Runnable {

    public final ScrollContentAndCommentsAdapter adapter;

    public final int position;

    public AnimateItemRunnable(ScrollContentAndCommentsAdapter scrollContentAndCommentsAdapter, int position) {
        this.adapter = scrollContentAndCommentsAdapter;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.adapter.setAnimateItem(this.position);
    }
}
