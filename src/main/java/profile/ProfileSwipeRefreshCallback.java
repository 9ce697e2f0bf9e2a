/*
 * Refresh handler that requests the user activity for the fragment's authorId again. A new
 * ProfileFeedResponseListener bound to the same fragment receives the result. Unlike the news feed
 * refresh, no page counter or end flag is reset here.
 */
package profile;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.qualebex.qualebex.ui.feed.ProfileFeedFragment;
import it.qualebex.qualebex.ui.feed.ProfileFeedResponseListener;

/**
 * Pull to refresh on an author's activity: the activity loads again and replaces the list.
 */
public final class ProfileSwipeRefreshCallback implements SwipeRefreshLayout.OnRefreshListener {
    public final ProfileFeedFragment fragment;

    public ProfileSwipeRefreshCallback(ProfileFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.feedCtrl.getUserActivity(fragment.authorId, new ProfileFeedResponseListener(fragment));
    }
}
