/*
 * Turns a tap in the report dialog into a report request. The chosen index selects a reason string
 * from the dialog's adapter. That reason, the comment and the fragment's comment options then go
 * to the fragment's comments controller. A ReportResultResponse shows the outcome.
 */
package app.comments.listeners;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.ArrayAdapter;

import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;

public final class ReportCommentDialogListener implements DialogInterface.OnClickListener {

    public final ScrollContentAndCommentsFragment fragment;

    public final ArrayAdapter adapter;

    public final Comment comment;

    public ReportCommentDialogListener(ScrollContentAndCommentsFragment scrollContentAndCommentsFragment, ArrayAdapter arrayAdapter, Comment comment) {
        this.fragment = scrollContentAndCommentsFragment;
        this.adapter = arrayAdapter;
        this.comment = comment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        ScrollContentAndCommentsFragment fragment = this.fragment;
        Log.d("Choice", "" + which);
        // The index must lie within the adapter's range, and the adapter must hold Strings for
        // this cast to succeed.
        String item = (String) this.adapter.getItem(which);
        CommentsCtrl commentsCtrl = fragment.commentsCtrl;
        CommentsOptions commentsOptions = fragment.commentsOptions;
        // The content id is read from the same options object that is passed alongside it, and the
        // request result goes to a new response bound to this fragment.
        commentsCtrl.report(commentsOptions, commentsOptions.getContentId(), this.comment, item, new ReportResultResponse(fragment));
    }
}
