/*
 * Runs when the feed wizard's three batched requests finish and hands their three lists to the
 * activity's setFeedData.
 */
package app.listeners2;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.network.MultipleCoreRequests;

import java.util.List;
import java.util.Objects;

public final class WizardDataCallback implements MultipleCoreRequests.MultipleCoreRequestsResponse {
    public final FeedWizardActivity activity;
    public final MultipleCoreRequests.CtrlRequest followedRequest;
    public final MultipleCoreRequests.CtrlRequest suggestedRequest;
    public final MultipleCoreRequests.CtrlRequest recommendedRequest;

    @Override
    public final void onAllFinished(boolean success) {
        FeedWizardActivity activity = this.activity;
        MultipleCoreRequests.CtrlRequest followedRequest = this.followedRequest;
        MultipleCoreRequests.CtrlRequest suggestedRequest = this.suggestedRequest;
        MultipleCoreRequests.CtrlRequest recommendedRequest = this.recommendedRequest;
        // A null activity fails here with NullPointerException, before any result is read.
        Objects.requireNonNull(activity);

        // Only the followed result is required; when it is null, an error toast is shown and
        // setFeedData is not called. Suggested and recommended results are passed as they are,
        // including null. The success flag is not read.
        if (followedRequest.getResult() == null) {
            Toast.makeText(activity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
        } else {
            activity.setFeedData((List) followedRequest.getResult(), (List) suggestedRequest.getResult(), (List) recommendedRequest.getResult());
        }
    }

    public WizardDataCallback(FeedWizardActivity activity, MultipleCoreRequests.CtrlRequest followedRequest, MultipleCoreRequests.CtrlRequest suggestedRequest, MultipleCoreRequests.CtrlRequest recommendedRequest) {
        this.activity = activity;
        this.followedRequest = followedRequest;
        this.suggestedRequest = suggestedRequest;
        this.recommendedRequest = recommendedRequest;
    }
}
