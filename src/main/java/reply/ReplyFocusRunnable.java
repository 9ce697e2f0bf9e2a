/*
 * Runnable that only calls showKeyboard(false) on the comments fragment. The stored kind value
 * does not change what it does.
 */
package reply;

import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;

/**
 * After a comment is sent: the keyboard closes once the new comment is in the list.
 */
public final class ReplyFocusRunnable implements Runnable {
    public final ScrollContentAndCommentsFragment fragment;
    public final int kind;

    public ReplyFocusRunnable(ScrollContentAndCommentsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        fragment.showKeyboard(false);
    }
}
