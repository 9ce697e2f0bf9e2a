/*
 * Handles a choice in a comment's options dialog. Index 0 copies the comment text to the
 * clipboard, and index 1 puts the fragment into editing mode for that comment. Any other index
 * does nothing. The comment and its list position are captured when the dialog is built. The edit
 * path records both on the fragment before a delayed runnable begins the edit.
 */
package app.comments.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import tasks.CommentEditRunnable;

public final class CommentOptionsDialogListener implements DialogInterface.OnClickListener {

    public final ScrollContentAndCommentsFragment fragment;

    public final Comment comment;

    public final int position;

    public CommentOptionsDialogListener(ScrollContentAndCommentsFragment scrollContentAndCommentsFragment, Comment comment, int position) {
        this.fragment = scrollContentAndCommentsFragment;
        this.comment = comment;
        this.position = position;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        ScrollContentAndCommentsFragment fragment = this.fragment;
        Comment comment = this.comment;
        if (which != 0) {
            // Option 1: edit the comment
            if (which == 1) {
                // These three fields are set together so later edit handling knows which comment
                // and which row it is changing.
                fragment.isEditing = true;
                fragment.editingComment = comment;
                fragment.editingPosition = this.position;
                // getView() is null once the fragment's view is gone; the edit fields stay set,
                // but the delayed step is then skipped.
                if (fragment.getView() != null) {
                    // The runnable runs on the view's UI thread 700 ms later.
                    fragment.getView().postDelayed(new CommentEditRunnable(fragment, comment, 2), 700L);
                }
            }
        } else {
            // Option 0: copy the comment text
            Context context = fragment.getContext();
            // The "Copied Text" label only describes the clip, and the copied text is the comment
            // content.
            String content = comment.getContent();
            ((ClipboardManager) context.getSystemService("clipboard"))
                    .setPrimaryClip(ClipData.newPlainText("Copied Text", content));
        }
    }
}
