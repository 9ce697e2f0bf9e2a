/*
 * Runs when the dislike request batch finishes. It reads the request's result, hands the list to
 * the fragment's search adapter or shows a loading-error toast, and then turns the dislike spinner
 * off. The error flag is not consulted; only a null result counts as a failure.
 */
package it.qualebex.qualebex.ui.feed;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.MultipleCoreRequests;

import java.util.List;

/**
 * The user's dislikes have loaded: they fill the second page of the follow editor and its spinner
 * stops. A failure shows a toast and leaves the page as it was.
 */
public final class EditFollowDislikesCallback implements MultipleCoreRequests.MultipleCoreRequestsResponse {
    public final EditFollowFragment fragment;
    public final MultipleCoreRequests.CtrlRequest request;

    public EditFollowDislikesCallback(EditFollowFragment fragment, MultipleCoreRequests.CtrlRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public final void onAllFinished(boolean error) {
        // With no adapter there is nothing to fill and no spinner to stop, so the result is
        // dropped.
        if (fragment.searchAdapter == null) {
            return;
        }
        List<Dislike> dislikes = (List<Dislike>) request.getResult();
        if (dislikes != null) {
            fragment.searchAdapter.setDislikeData(dislikes);
        } else if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
        }
        fragment.searchAdapter.showDislikeProgress(false);
    }
}
