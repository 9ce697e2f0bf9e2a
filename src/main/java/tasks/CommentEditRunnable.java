/*
 * Copies the comment's text into the fragment's commentEdit, moves the cursor to its end and calls
 * showKeyboard(true). The steps must run in this order because the cursor index is taken from the
 * text just set.
 */
package tasks;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;

/**
 * Starts editing a comment once the list has been laid out: its text goes into the comment input,
 * with the cursor at the end, and the keyboard opens.
 */
public final class CommentEditRunnable implements Runnable {
    public final ScrollContentAndCommentsFragment fragment;
    public final Comment comment;
    public final int kind;

    public CommentEditRunnable(ScrollContentAndCommentsFragment fragment, Comment comment, int kind) {
        this.fragment = fragment;
        this.comment = comment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Comment edited = comment;
        // A null content becomes "", which puts the cursor at 0. For "Ciao" the cursor goes to 4,
        // just past the last letter.
        String text = edited.getContent() != null ? edited.getContent() : "";
        fragment.commentEdit.setText(text);
        // text.length() is always a valid index for the text set above, so the selection stays in
        // range.
        fragment.commentEdit.setSelection(text.length());
        fragment.showKeyboard(true);
    }
}
