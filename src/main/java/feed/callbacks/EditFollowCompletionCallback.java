/*
 * Serves one of two callbacks, depending on what the three untyped fields hold. After joined
 * requests finish, it merges two request results into the edit-follow search adapter. When a
 * walkthrough dialog is dismissed, it starts the top walkthrough instead. Each method casts the
 * fields to different types, so calling the method the instance was not built for throws
 * ClassCastException.
 */
package feed.callbacks;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.feed.EditFollowFragment;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;
import it.qualebex.network.MultipleCoreRequests.CtrlRequest;
import it.qualebex.network.MultipleCoreRequests.MultipleCoreRequestsResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class EditFollowCompletionCallback implements MultipleCoreRequestsResponse, WalkthroughDialog.WalkthroughDialogEvent {
    /**
     * The fields are typed Object and cast inside each method, so the caller must pass the types
     * expected by the callback it registers.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public EditFollowCompletionCallback(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // it.qualebex.network.MultipleCoreRequests.MultipleCoreRequestsResponse
    public void onAllFinished(boolean ok) {
        EditFollowFragment fragment = (EditFollowFragment) this.first;
        CtrlRequest channelsRequest = (CtrlRequest) this.second;
        CtrlRequest areasRequest = (CtrlRequest) this.third;
        Objects.requireNonNull(fragment);
        // If either result is null, an error toast is shown and the adapter keeps its old data.
        // The ok flag is never read.
        if (channelsRequest.getResult() == null || areasRequest.getResult() == null) {
            Toast.makeText(fragment.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
            return;
        }
        List collected = new ArrayList<>();
        // Channel results come before area results, so two channels and three areas give five
        // entries in that order.
        for (List<Object> listOfLists : new List[]{(List) channelsRequest.getResult(), (List) areasRequest.getResult()}) {
            collected.addAll(listOfLists);
        }
        EditFollowSearchAdapter searchAdapter = fragment.searchAdapter;
        // If the fragment has no search adapter yet, the merged list is dropped.
        if (searchAdapter != null) {
            searchAdapter.setFollowData(collected);
            fragment.searchAdapter.notifyDataSetChanged();
        }
    }

    @Override // it.qualebex.qualebex.ui.tooltip.WalkthroughDialog.WalkthroughDialogEvent
    public void onDismiss() {
        WalkthroughDialog.topWalkthroughDialogStart((MainActivity) this.first, (View) this.second, (PreferencesCtrl) this.third, null);
    }
}
