/*
 * Looks for default options in a subscription-option response, stores each one in the fragment's
 * session and reloads the feed. Errors are ignored.
 */
package feed.callbacks;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.List;

public class FeedSubscriptionOptionListener extends CoreResponseListener {
    public final FeedFragment fragment;

    public FeedSubscriptionOptionListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A failed request stores nothing and triggers no feed reload.
     */
    @Override // it.qualebex.network.rest.CoreResponseListener
    public void onError(VolleyError error) {
    }

    @Override // it.qualebex.network.rest.CoreResponseListener
    public void onSuccess(Object subscriptionOptions) {
        // The response must be a List of SubscriptionOption. Each default option, given a context
        // and a session, is stored and calls loadFeed, so two defaults would load the feed twice.
        for (SubscriptionOption subscriptionOptions1 : (List<SubscriptionOption>) subscriptionOptions) {
            if (subscriptionOptions1.isDefault() && this.fragment.getContext() != null) {
                FeedFragment feedFragment = this.fragment;
                QualeBexSession session = feedFragment.session;
                if (session != null) {
                    session.setSubscriptionOptions(feedFragment.getContext(), subscriptionOptions1);
                    this.fragment.loadFeed();
                }
            }
        }
    }
}
