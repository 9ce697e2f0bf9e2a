/*
 * Handles a tap on a tag row's unfollow control in a fixed order: the row is redrawn, then the
 * listener hears of the item, then the item's subscribe flag flips, and the holder's own
 * subscribed flag flips last. A tap made while the unfollow container is not visible changes
 * nothing.
 */
package tagactions;

import android.view.View;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.tags.TagsAdapter;

/**
 * The unfollow button of a tag row: the row shows the follow button again and the listener is
 * asked to change the subscription.
 */
public final class TagUnfollowClickListener implements View.OnClickListener {
    public final TagsAdapter.TagViewHolder holder;
    public final FeedModel item;
    public final int kind;

    public TagUnfollowClickListener(TagsAdapter.TagViewHolder holder, FeedModel item, int kind) {
        this.holder = holder;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Clicks do nothing while the unfollow button is hidden.
        if (holder.unfollowContainer.getVisibility() == View.VISIBLE) {
            // The row is redrawn with the flag as it was before this tap; that flag is inverted
            // only at the end of the method.
            holder.setSubscribed(holder.subscribed);
            if (holder.listener != null) {
                // The listener reads the old state; the model changes after it.
                holder.listener.onFollow(item);
                // The model flips only when a listener is set; without one, only the holder's flag
                // changes.
                item.setIsSubscribe(!item.isSubscribe());
            }
            holder.subscribed = !holder.subscribed;
        }
    }
}
