/*
 * Dialog click listener for the content report dialog. It reads the tapped reason, chooses the
 * portal and the item id from the ContentId, and sends the report through the controller's feed
 * controller. Both outcomes end as a long toast on the controller's activity.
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
 * A reason picked in the content report dialog: the item is flagged with it, and the answer is
 * shown as a toast.
 */
public final class ContentReportClickListener implements DialogInterface.OnClickListener {
    public final FeedDialogViewCtrl ctrl;
    public final ArrayAdapter<String> adapter;
    public final ContentId contentId;

    public ContentReportClickListener(FeedDialogViewCtrl ctrl, ArrayAdapter<String> adapter, ContentId contentId) {
        this.ctrl = ctrl;
        this.adapter = adapter;
        this.contentId = contentId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String reason = adapter.getItem(which);
        // A news item keeps its id and its portal's domain; a user's item keeps its author and
        // itself, and lives on the local portal.
        boolean newsItem = contentId.getDomain() != null && contentId.getDomain().startsWith("qualebex-");
        // For a domain of "qualebex-sport" the base URL comes from that domain; for a user item
        // null is passed, which gives the local portal's URL.
        String baseUrl = APICtrl.getBaseUrlFromDomain(newsItem ? contentId.getDomain() : null);
        // A news item sends its id. A user item sends the domain part, which holds the item
        // itself, while the id part holds its author.
        String itemId = newsItem ? contentId.getId() : contentId.getDomain();
        // Unlike comment reports, this goes through feedCtrl, and no domain is passed apart from
        // the base URL.
        ctrl.feedCtrl.reportContent(baseUrl, itemId, reason,
                new CoreController.ParsedResponse<String>() {
                    @Override
                    public void onSuccess(String message) {
                        // The server's message is shown as it comes, for as long as a long toast
                        // lasts.
                        Toast.makeText(ctrl.activity, message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(ctrl.activity, error, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
