/*
 * Shows the outcome of a report request as a long Toast in the fragment's context. On failure it
 * shows the error message, and on success it shows the response, cast to String.
 */
package app.comments.listeners;

import android.widget.Toast;

import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.network.CoreController;

public class ReportResultResponse implements CoreController.ParsedResponse {

    public final ScrollContentAndCommentsFragment fragment;

    public ReportResultResponse(ScrollContentAndCommentsFragment scrollContentAndCommentsFragment) {
        this.fragment = scrollContentAndCommentsFragment;
    }

    @Override // it.qualebex.network.CoreController.ParsedResponse
    public void onError(String message) {
        // Failure and success use the same Toast length, so the two cases differ only in their
        // text.
        Toast.makeText(this.fragment.getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override // it.qualebex.network.CoreController.ParsedResponse
    public void onSuccess(Object response) {
        String message = (String) response;
        Toast.makeText(this.fragment.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
