/*
 * Handles a full feed response. A non-empty list replaces the adapter's items and hides the follow
 * prompt. An empty list marks the feed exhausted, stops the spinner and shows the follow prompt.
 */
package feed.callbacks;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.List;

public class FeedItemsListener extends CoreResponseListener {
    public final FeedFragment fragment;

    public FeedItemsListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override // it.qualebex.network.rest.CoreResponseListener
    public void onError(VolleyError error) {
        // On failure the refresh spinner stops and a long toast is shown.
        this.fragment.swipeRefresh.setRefreshing(false);
        Toast.makeText(this.fragment.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
    }

    @Override // it.qualebex.network.rest.CoreResponseListener
    public void onSuccess(Object rivistas) {
        List rivistasList = (List) rivistas;
        // A response that arrives before the adapter exists, or a null list, is ignored, and every
        // view stays as it was.
        if (this.fragment.adapter != null && rivistasList != null) {
            if (rivistasList.isEmpty()) {
                this.fragment.exhausted = true;
                this.fragment.swipeRefresh.setRefreshing(false);
                this.fragment.followContainer.setVisibility(View.VISIBLE);
            } else {
                // The old items are cleared before loadItems, so the new list replaces them
                // instead of adding to them.
                this.fragment.adapter.clearData();
                FeedFragment.loadItems(this.fragment, rivistasList);
                this.fragment.followContainer.setVisibility(View.GONE);
            }
            // Both non-null branches end with the swipe container made visible.
            this.fragment.swipeRefresh.setVisibility(View.VISIBLE);
        }
    }
}
