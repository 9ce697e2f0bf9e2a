/*
 * Handles the server's reply to removing a tag subscription. On success the model is marked as not
 * subscribed. On error the model is marked subscribed again and, when the controller has an
 * adapter, the list is redrawn and a server-error toast is shown.
 */
package tagactions;

import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.tags.TagsViewController;
import it.qualebex.network.rest.CoreResponseListener;

/**
 * The answer to a tag unfollow, which the row already shows. A failure puts the tag and its row
 * back as they were.
 */
public final class RemoveSubscriptionCallback extends CoreResponseListener<String> {
    public final TagsViewController controller;
    public final FeedModel item;

    public RemoveSubscriptionCallback(TagsViewController controller, FeedModel item) {
        this.controller = controller;
        this.item = item;
    }

    @Override
    public void onSuccess(String response) {
        item.setIsSubscribe(false);
    }

    @Override
    public void onError(VolleyError error) {
        // This sets the subscribed flag back to true. The toast sits inside the adapter check, so
        // it appears only when there is an adapter to redraw.
        item.setIsSubscribe(!false);
        if (controller.adapter != null) {
            controller.adapter.notifyDataSetChanged();
            Toast.makeText(controller.rootView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }
}
