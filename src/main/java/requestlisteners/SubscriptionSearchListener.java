/*
 * Completion of a wizard search batch. The single request's result is read and cast to a list of
 * FeedModel, and the batch's error flag is not consulted.
 */
package requestlisteners;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.network.MultipleCoreRequests;

import java.util.List;

/**
 * The zones found by a wizard search replace the wizard's list. A failed search shows a toast and
 * keeps the list.
 */
public final class SubscriptionSearchListener implements MultipleCoreRequests.MultipleCoreRequestsResponse {
    public final FeedWizardActivity activity;
    public final MultipleCoreRequests.CtrlRequest request;
    public final int kind;

    public SubscriptionSearchListener(FeedWizardActivity activity, MultipleCoreRequests.CtrlRequest request, int kind) {
        this.activity = activity;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public final void onAllFinished(boolean error) {
        List<FeedModel> found = (List<FeedModel>) request.getResult();
        // Only a null result counts as failure. An empty list is still a success and leaves the
        // wizard with an empty list.
        if (found == null) {
            Toast.makeText(activity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
            return;
        }
        // The result list is handed over as returned; no merging with the previous entries happens
        // here.
        activity.setFeedData(found);
    }
}
