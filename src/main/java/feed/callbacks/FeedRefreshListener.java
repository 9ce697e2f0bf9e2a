/*
 * Handles one page of feed results. A non-empty page goes to FeedFragment.loadItems and hides the
 * follow prompt. An empty page marks the feed exhausted and hides the progress views. On failure
 * the loading flag is cleared and a long toast is shown.
 */
package feed.callbacks;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.List;

public class FeedRefreshListener extends CoreResponseListener {
    public final FeedFragment fragment;

    public FeedRefreshListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override // it.qualebex.network.rest.CoreResponseListener
    public void onError(VolleyError error) {
        // On failure both progress views are hidden and the refresh spinner stops.
        Toast.makeText(this.fragment.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
        this.fragment.loading = false;
        this.fragment.progressContainer.setVisibility(View.GONE);
        this.fragment.progress.setVisibility(View.GONE);
        this.fragment.swipeRefresh.setRefreshing(false);
    }

    @Override // it.qualebex.network.rest.CoreResponseListener
    public void onSuccess(Object rivistas) {
        List rivistasList = (List) rivistas;
        // A null list or a missing adapter skips every step, so the progress views and spinner
        // stay as they were.
        if (this.fragment.adapter != null && rivistasList != null) {
            if (rivistasList.isEmpty()) {
                this.fragment.exhausted = true;
                this.fragment.progressContainer.setVisibility(View.GONE);
                this.fragment.progress.setVisibility(View.GONE);
                this.fragment.swipeRefresh.setRefreshing(false);
                FeedFragment feedFragment = this.fragment;
                // This code does not clear items shown from earlier pages, so the follow prompt
                // appears only when the first page comes back empty.
                if (feedFragment.page == 1) {
                    feedFragment.followContainer.setVisibility(View.VISIBLE);
                }
            } else {
                // Unlike an empty page, this branch leaves the exhausted flag and the progress
                // views untouched.
                this.fragment.followContainer.setVisibility(View.GONE);
                FeedFragment.loadItems(this.fragment, rivistasList);
            }
        }
    }
}
