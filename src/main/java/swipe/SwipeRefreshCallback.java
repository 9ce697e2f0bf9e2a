/*
 * Refresh handler for the news feed. It resets the fragment's paging state and asks for the first
 * page through a new FeedItemsListener.
 */
package swipe;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import feed.callbacks.FeedItemsListener;

import it.qualebex.qualebex.ui.feed.FeedFragment;

/**
 * Pull to refresh on the news feed: the first page loads again and replaces the list.
 */
public final class SwipeRefreshCallback implements SwipeRefreshLayout.OnRefreshListener {
    public final FeedFragment fragment;

    public SwipeRefreshCallback(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // Page and end flag are reset before the request, so later paging counts on from page 1.
        fragment.page = 1;
        fragment.exhausted = false;
        // Without a context or a subscription option, an empty feed type is sent.
        String feedType = fragment.getContext() != null && fragment.subscriptionOption != null
                ? fragment.subscriptionOption.getName() : "";
        fragment.feedCtrl.getSubscriptionNews(fragment.page, feedType, new FeedItemsListener(fragment));
    }
}
