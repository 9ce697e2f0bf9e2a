/*
 * Dispatches one of four click actions by actionType. The target is a RecyclerView holder and the
 * payload is untyped. The actions open a channel from a map holder, toggle a follow state, open
 * the contact screen for a price entry, or open the profile of a notification's sender. Each
 * branch casts target and payload to its own types, so they must match the actionType given to the
 * constructor. Any value other than 0 to 2 runs the notification branch.
 */
package app.clicklisteners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedPriceHolder;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

import java.util.List;

public final class ChannelFollowPriceClickListener implements View.OnClickListener {
    // Selects which of the bundled click actions runs on the target.
    public final int actionType;
    /**
     * View holder the action runs on: a ChannelMapHolder, EditFollowHolder, FeedPriceHolder or
     * NotificationsAdapter.NotificationsHolder.
     */
    public final Object target;
    /**
     * Per-action data: the channel list, a FeedModel, a FeedPriceHolder.PriceItem or the clicked
     * View.
     */
    public final Object payload;

    public ChannelFollowPriceClickListener(RecyclerView.ViewHolder holder, Object payload, int actionType) {
        this.actionType = actionType;
        this.target = holder;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0:
                ChannelMapHolder holder = (ChannelMapHolder) target;
                List channels = (List) payload;
                // Always picks the third channel (index 2), so the list needs at least three
                // entries.
                holder.clickListener.onChannelClick(((Channel) channels.get(2)));
                break;
            case 1:
                EditFollowHolder editFollowHolder = (EditFollowHolder) target;
                FeedModel feedModel = (FeedModel) payload;
                // Same toggle order as the other follow rows: the view gets the old state, the
                // model flips only when a listener exists, and the holder's flag always flips.
                if (editFollowHolder.followContainer.getVisibility() == View.VISIBLE) {
                    editFollowHolder.setFollowVisibility(editFollowHolder.subscribed);
                    if (editFollowHolder.clickListener != null) {
                        editFollowHolder.clickListener.onFollow(feedModel);
                        feedModel.setIsSubscribe(!feedModel.isSubscribe());
                    }
                    editFollowHolder.subscribed = !editFollowHolder.subscribed;
                }
                break;
            case 2:
                FeedPriceHolder priceHolder = (FeedPriceHolder) target;
                FeedPriceHolder.PriceItem priceItem = (FeedPriceHolder.PriceItem) payload;
                // The contact view's context starts the screen. The price item's user id and name,
                // plus its object id, identify who is contacted and about which item.
                ContactUserActivity.open(priceHolder.contactView.getContext(),
                        priceItem.getUser().getId(), priceItem.getUser().getName(), priceItem.getObjectId());
                break;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) target;
                View view = (View) payload;
                // A row no longer bound (NO_POSITION, -1) is ignored.
                if (notificationsHolder.getBindingAdapterPosition() < 0) break;
                // The binding position indexes the outer adapter's notifications list, so that
                // list must stay in the same order as the adapter's rows.
                PublicProfileActivity.startActivity(view.getContext(), notificationsHolder.outer.notifications.get(notificationsHolder.getBindingAdapterPosition()).getSourceUserId());
                break;
        }
    }
}
