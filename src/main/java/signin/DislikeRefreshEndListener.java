/*
 * Refresh handler whose only effect is to call showDislikeProgress(false) on the adapter. It is
 * the ignored-items counterpart of the follows page handler.
 */
package signin;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;

/**
 * The refresh layout of the ignored items page only shows loading, and its pull is off: the screen
 * loads the page itself. A refresh that still comes in just ends the spinner.
 */
public final class DislikeRefreshEndListener implements SwipeRefreshLayout.OnRefreshListener {
    public final EditFollowSearchAdapter adapter;

    public DislikeRefreshEndListener(EditFollowSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onRefresh() {
        adapter.showDislikeProgress(false);
    }
}
