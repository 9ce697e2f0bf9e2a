/*
 * Delivers the list of ignored users to the follow editor's search adapter and hides its dislike
 * progress indicator.
 */
package app.listeners2;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.List;

public class IgnoreUsersResponseListener extends CoreResponseListener {
    public final EditUserFollowActivity activity;

    @Override
    public void onSuccess(Object data) {
        List list = (List) data;
        EditFollowSearchAdapter editFollowSearchAdapter = this.activity.searchAdapter;
        // When the adapter exists but the list is null, nothing changes, and the progress
        // indicator stays visible.
        if (editFollowSearchAdapter != null && list != null) {
            editFollowSearchAdapter.setIgnoreUserData(list);
            this.activity.searchAdapter.notifyDataSetChanged();
            this.activity.searchAdapter.showDislikeProgress(false);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // On error the adapter keeps its previous ignore data, and only the progress indicator is
        // hidden.
        EditFollowSearchAdapter editFollowSearchAdapter = this.activity.searchAdapter;
        if (editFollowSearchAdapter != null) {
            editFollowSearchAdapter.showDislikeProgress(false);
        }
    }

    public IgnoreUsersResponseListener(EditUserFollowActivity activity) {
        this.activity = activity;
    }
}
