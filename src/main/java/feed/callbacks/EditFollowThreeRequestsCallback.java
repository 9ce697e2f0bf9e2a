/*
 * Joins three request results for the edit-follow fragment once all of them have finished. The
 * results go in constructor order to the fragment's three-list showResults, or a short error toast
 * is shown.
 */
package feed.callbacks;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.feed.EditFollowFragment;
import it.qualebex.network.MultipleCoreRequests.CtrlRequest;
import it.qualebex.network.MultipleCoreRequests.MultipleCoreRequestsResponse;

import java.util.List;
import java.util.Objects;

public final class EditFollowThreeRequestsCallback implements MultipleCoreRequestsResponse {
    public final EditFollowFragment fragment;
    public final CtrlRequest requestOne;
    public final CtrlRequest requestThree;
    public final CtrlRequest requestTwo;

    public EditFollowThreeRequestsCallback(EditFollowFragment fragment, CtrlRequest requestOne, CtrlRequest requestTwo, CtrlRequest requestThree) {
        this.fragment = fragment;
        this.requestOne = requestOne;
        this.requestTwo = requestTwo;
        this.requestThree = requestThree;
    }

    @Override // it.qualebex.network.MultipleCoreRequests.MultipleCoreRequestsResponse
    public final void onAllFinished(boolean finished) {
        EditFollowFragment fragment = this.fragment;
        CtrlRequest requestOne = this.requestOne;
        CtrlRequest requestTwo = this.requestTwo;
        CtrlRequest requestThree = this.requestThree;
        // A null fragment throws NullPointerException here, before any result is read.
        Objects.requireNonNull(fragment);
        // Only the first result decides success, so the second and third may reach showResults as
        // null. The finished flag is never read.
        if (requestOne.getResult() != null) {
            fragment.showResults((List) requestOne.getResult(), (List) requestTwo.getResult(), (List) requestThree.getResult());
        } else {
            Toast.makeText(fragment.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
        }
    }
}
