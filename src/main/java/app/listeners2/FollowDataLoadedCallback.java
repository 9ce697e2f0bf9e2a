/*
 * Runs when the batched requests of the follow editor finish and merges their lists into one list
 * for the search adapter. The four CtrlRequest objects are held so their results can be read at
 * this point.
 */
package app.listeners2;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.List;

public final class FollowDataLoadedCallback implements MultipleCoreRequests.MultipleCoreRequestsResponse {
    public final EditUserFollowActivity activity;
    public final MultipleCoreRequests.CtrlRequest followedRequest;
    public final MultipleCoreRequests.CtrlRequest suggestedRequest;
    public final MultipleCoreRequests.CtrlRequest recommendedRequest;
    public final MultipleCoreRequests.CtrlRequest blockedRequest;

    @Override
    public final void onAllFinished(boolean success) {
        EditUserFollowActivity activity = this.activity;
        MultipleCoreRequests.CtrlRequest followedRequest = this.followedRequest;
        MultipleCoreRequests.CtrlRequest suggestedRequest = this.suggestedRequest;
        MultipleCoreRequests.CtrlRequest recommendedRequest = this.recommendedRequest;
        MultipleCoreRequests.CtrlRequest blockedRequest = this.blockedRequest;

        // Followed and suggested results are required. If either is null, only an error toast is
        // shown and the adapter is left as it is. The success flag is not read.
        if (followedRequest.getResult() == null || suggestedRequest
                .getResult() == null) {
            Toast.makeText(activity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
        } else {
            // Recommended and blocked results are optional, and a null one is skipped below. The
            // order is followed, suggested, recommended, blocked: with 2, 3, null and 1 items,
            // users gets 6 items in that order.
            List[] s = {(List) followedRequest.getResult(), (List) suggestedRequest.getResult(), (List) recommendedRequest.getResult(), (List) blockedRequest.getResult()};
            ArrayList users = new ArrayList<>();
            // The bound 4 matches the length of the array s.
            for (int i = 0; i < 4; i++) {
                if (s[i] != null) {
                    users.addAll(s[i]);
                }
            }

            EditFollowSearchAdapter editFollowSearchAdapter = activity.searchAdapter;
            // Without a search adapter the merged list is dropped. Otherwise the data is set, the
            // list is refreshed and the follow progress indicator is hidden.
            if (editFollowSearchAdapter != null) {
                editFollowSearchAdapter.setFollowData(users);
                activity.searchAdapter.notifyDataSetChanged();
                activity.searchAdapter.showFollowProgress(false);
            }
        }
    }

    public FollowDataLoadedCallback(EditUserFollowActivity activity, MultipleCoreRequests.CtrlRequest followedRequest,
            MultipleCoreRequests.CtrlRequest suggestedRequest, MultipleCoreRequests.CtrlRequest recommendedRequest,
            MultipleCoreRequests.CtrlRequest blockedRequest) {
        this.activity = activity;
        this.followedRequest = followedRequest;
        this.suggestedRequest = suggestedRequest;
        this.recommendedRequest = recommendedRequest;
        this.blockedRequest = blockedRequest;
    }
}
