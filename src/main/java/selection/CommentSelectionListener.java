/*
 * Adapter callback for the comments screen that acts only when the comment input becomes hidden,
 * by calling showKeyboard(false) on the fragment. The input coming back into view opens nothing.
 */
package selection;

import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsAdapter;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;

/**
 * When the comment input scrolls out of sight, the keyboard that belongs to it closes.
 */
public final class CommentSelectionListener implements ScrollContentAndCommentsAdapter.CommentSelectionListener {
    public final ScrollContentAndCommentsFragment fragment;

    public CommentSelectionListener(ScrollContentAndCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCommentsInputVisibilityChanged(boolean visible) {
        if (!visible) {
            fragment.showKeyboard(false);
        }
    }
}
