package y4;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.qualebex.qualebex.ui.core.RecyclerFragment;

/**
 * Pull to refresh on a paged list: the list loads again from its first page. When no request
 * starts, the spinner stops at once.
 */
public final class MapClickListener implements SwipeRefreshLayout.OnRefreshListener {
    public final RecyclerFragment fragment;

    public MapClickListener(RecyclerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        if (!fragment.getPage(0)) {
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
