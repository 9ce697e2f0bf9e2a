/*
 * Answers a pull to refresh by asking the RecyclerFragment to load page 0. A false return means no
 * request started, so the spinner is stopped here, because no response will arrive to stop it.
 */
package it.qualebex.qualebex.ui.core;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh on a paged list: the list loads again from its first page. When no request
 * starts, the spinner stops at once.
 */
public final class FirstPageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final RecyclerFragment fragment;

    public FirstPageRefreshListener(RecyclerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        if (!fragment.getPage(0)) {
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
