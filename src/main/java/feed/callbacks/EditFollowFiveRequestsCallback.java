/*
 * Joins five request results for the edit-follow fragment. Each result is read with getResult only
 * when onAllFinished runs. The results go to the fragment's five-list showResults in constructor
 * order, or a short error toast is shown instead.
 */
package feed.callbacks;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.feed.EditFollowFragment;
import it.qualebex.network.MultipleCoreRequests.CtrlRequest;
import it.qualebex.network.MultipleCoreRequests.MultipleCoreRequestsResponse;

import java.util.List;
import java.util.Objects;

/**
 * Passes the results of five requests to showResults once all of them have finished.
 */
public final class EditFollowFiveRequestsCallback implements MultipleCoreRequestsResponse {
    /**
     * The fields are declared out of order, but the constructor and showResults both keep the
     * order one to five.
     */
    public final EditFollowFragment fragment;
    public final CtrlRequest requestFive;
    public final CtrlRequest requestFour;
    public final CtrlRequest requestOne;
    public final CtrlRequest requestThree;
    public final CtrlRequest requestTwo;

    public EditFollowFiveRequestsCallback(EditFollowFragment fragment, CtrlRequest requestOne, CtrlRequest requestTwo, CtrlRequest requestThree, CtrlRequest requestFour, CtrlRequest requestFive) {
        this.fragment = fragment;
        this.requestOne = requestOne;
        this.requestTwo = requestTwo;
        this.requestThree = requestThree;
        this.requestFour = requestFour;
        this.requestFive = requestFive;
    }

    @Override // it.qualebex.network.MultipleCoreRequests.MultipleCoreRequestsResponse
    public final void onAllFinished(boolean finished) {
        EditFollowFragment fragment = this.fragment;
        CtrlRequest requestOne = this.requestOne;
        CtrlRequest requestTwo = this.requestTwo;
        CtrlRequest requestThree = this.requestThree;
        CtrlRequest requestFour = this.requestFour;
        CtrlRequest requestFive = this.requestFive;
        // A null fragment throws NullPointerException here, before any result is read.
        Objects.requireNonNull(fragment);
        // Success depends only on the first result, so results two to five may reach
        // showResults as null. The finished flag is never read.
        if (requestOne.getResult() != null) {
            // Each result is cast unchecked to a raw List, so a result of any other type throws
            // ClassCastException at this call.
            fragment.showResults((List) requestOne.getResult(), (List) requestTwo.getResult(), (List) requestThree.getResult(), (List) requestFour.getResult(), (List) requestFive.getResult());
        } else {
            // The toast needs the fragment's context, and nothing else on the fragment changes
            // when loading fails.
            Toast.makeText(fragment.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
        }
    }
}
