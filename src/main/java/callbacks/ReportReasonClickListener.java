/*
 * Dialog click listener for the report dialog of the comments screen. It reads the tapped reason
 * and sends it, with the fragment's comment options, their content id and the Comment, through the
 * fragment's comments controller. The answer is shown as a long toast only while the fragment
 * still has a context.
 */
package callbacks;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.network.CoreController;

/**
 * A reason picked in the report dialog of the comments screen: the comment is flagged with it, and
 * the answer is shown as a toast.
 */
public final class ReportReasonClickListener implements DialogInterface.OnClickListener {
    public final CommentsFragment fragment;
    public final ArrayAdapter adapter;
    public final Comment comment;

    public ReportReasonClickListener(CommentsFragment fragment, ArrayAdapter adapter, Comment comment) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The adapter is raw, so the item must be cast; any item that is not a String would fail
        // here.
        String reason = (String) adapter.getItem(which);
        // Unlike the feed's comment report, this passes the whole comment options and the Comment
        // object rather than a base URL and ids.
        fragment.commentsCtrl.report(fragment.commentsOptions, fragment.commentsOptions.getContentId(), comment, reason,
                new CoreController.ParsedResponse<String>() {
                    @Override
                    public void onSuccess(String message) {
                        // The answer can arrive after the fragment is detached, and getContext is
                        // null then; the toast is skipped and nothing else happens.
                        if (fragment.getContext() == null) return;
                        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(String error) {
                        // The same check guards the error path, so a closed screen also drops the
                        // error.
                        if (fragment.getContext() == null) return;
                        Toast.makeText(fragment.getContext(), error, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
