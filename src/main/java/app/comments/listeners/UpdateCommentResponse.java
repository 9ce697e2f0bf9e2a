/*
 * Completes a comment edit once the server replies. On success it writes the new text into the
 * local comment, asks the adapter to redraw that position, clears the fragment's edit state and
 * closes the progress dialog. On error it shows the message, closes the dialog and clears the edit
 * state, leaving the comment unchanged. The comment, text, position and dialog are all fixed at
 * construction.
 */
package app.comments.listeners;

import android.app.ProgressDialog;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.network.CoreController;

public class UpdateCommentResponse implements CoreController.ParsedResponse {

    public final ScrollContentAndCommentsFragment fragment;

    public final Comment comment;

    public final String content;

    public final int position;

    public final ProgressDialog progressDialog;

    public UpdateCommentResponse(ScrollContentAndCommentsFragment scrollContentAndCommentsFragment, Comment comment, String content, int position, ProgressDialog progressDialog) {
        this.fragment = scrollContentAndCommentsFragment;
        this.comment = comment;
        this.content = content;
        this.position = position;
        this.progressDialog = progressDialog;
    }

    @Override // it.qualebex.network.CoreController.ParsedResponse
    public void onError(String message) {
        Toast.makeText(this.fragment.getContext(), message, Toast.LENGTH_SHORT).show();
        this.progressDialog.dismiss();
        // Clearing the edit state here also ends editing after a failure, so the user must start
        // the edit again.
        ScrollContentAndCommentsFragment.resetEditState(this.fragment);
    }

    @Override // it.qualebex.network.CoreController.ParsedResponse
    public void onSuccess(Object response) {
        Comment updated = (Comment) response;
        Toast.makeText(this.fragment.getContext(), R.string.comment_updated, Toast.LENGTH_LONG).show();
        // The local comment takes the content held by this callback, the text that was sent for
        // the update.
        this.comment.setContent(this.content);
        // The adapter redraws by position, so that position must still point at this comment when
        // the reply arrives.
        this.fragment.commentsAdapter.updateComment(this.position);
        ScrollContentAndCommentsFragment.resetEditState(this.fragment);
        this.progressDialog.dismiss();
    }
}
