/*
 * Dialog click listener for the comment report dialog. It turns the tapped row into a reason
 * string and sends it through the controller's comments controller, together with the two parts of
 * the ContentId. Whatever the server answers, success or error, ends as a long toast on the
 * controller's activity.
 */
package callbacks;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.CoreController;

/**
 * A reason picked in the comment report dialog: the comment is flagged with it, and the answer is
 * shown as a toast. The comment menu keeps the content in the id and the comment in the second
 * part.
 */
public final class CommentReportClickListener implements DialogInterface.OnClickListener {
    public final FeedDialogViewCtrl ctrl;
    public final ArrayAdapter<String> adapter;
    public final ContentId contentId;

    public CommentReportClickListener(FeedDialogViewCtrl ctrl, ArrayAdapter<String> adapter, ContentId contentId) {
        this.ctrl = ctrl;
        this.adapter = adapter;
        this.contentId = contentId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which index is the position of the tapped row, so the adapter must still hold the
        // same reasons that the dialog shows.
        String reason = adapter.getItem(which);
        // Passing null as the domain asks APICtrl for its base URL with no portal given, so
        // comment reports always go to that one address.
        ctrl.commentsCtrl.report(APICtrl.getBaseUrlFromDomain(null), contentId.getId(), contentId.getDomain(), reason,
                new CoreController.ParsedResponse<String>() {
                    @Override
                    public void onSuccess(String message) {
                        // The server's own message is shown as it comes, with no local text added.
                        Toast.makeText(ctrl.activity, message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(String error) {
                        // An error string is shown the same way, so the user sees the same kind of
                        // toast for both outcomes.
                        Toast.makeText(ctrl.activity, error, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
