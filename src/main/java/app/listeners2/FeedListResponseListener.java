/*
 * Fills the feed wizard with the server's feed list. Feeds whose domain matches
 * APICtrl.TODAY_DOMAIN, ignoring case, go to zoneFeeds and the rest go to pendingFeeds.
 * pendingFeeds, with a skip entry at the end, is then handed to the adapter, and a
 * RecyclerAnimationPreDrawListener animates the recycler's items before the next draw.
 */
package app.listeners2;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;
import java.util.List;

public class FeedListResponseListener extends CoreResponseListener {
    public final FeedWizardActivity activity;

    @Override
    public void onSuccess(Object data) {
        List feedList = (List) data;
        this.activity.pendingFeeds = new ArrayList<>();
        this.activity.zoneFeeds = new ArrayList<>();
        for (FeedModel feedModel : (List<FeedModel>) feedList) {
            if (feedModel.getDomain().equalsIgnoreCase(APICtrl.TODAY_DOMAIN)) {
                this.activity.zoneFeeds.add(feedModel);
            } else {
                this.activity.pendingFeeds.add(feedModel);
                // selectedFeeds is rebuilt from all pending feeds each time one is added, so after
                // the loop it holds every subscribed pending feed. For example, pending A
                // (subscribed) and B (not subscribed) leave it as [A].
                this.activity.selectedFeeds.clear();
                for (FeedModel model : this.activity.pendingFeeds) {
                    if (model.isSubscribe()) {
                        this.activity.selectedFeeds.add(model);
                    }
                }
            }
        }
        FeedWizardActivity feedWizardActivity = this.activity;
        // true ^ x equals !x, so the button is enabled only when at least one feed is selected.
        // The skip entry is added afterwards, so it is never counted.
        feedWizardActivity.setButtonEnabled(true ^ feedWizardActivity.selectedFeeds.isEmpty());
        this.activity.pendingFeeds.add(this.activity.createSkipModel());
        this.activity.adapter.setData(this.activity.pendingFeeds);
        this.activity.flexRecycler.getViewTreeObserver().addOnPreDrawListener(new RecyclerAnimationPreDrawListener(this));
    }

    @Override
    public void onError(VolleyError error) {
        // Only WIZARD_ALREADY_COMPLETED closes the activity; every other error is ignored.
        if (error.getMessage() != null && error.getMessage().equalsIgnoreCase("WIZARD_ALREADY_COMPLETED")) {
            this.activity.finish();
        }
    }

    public FeedListResponseListener(FeedWizardActivity activity) {
        this.activity = activity;
    }
}
