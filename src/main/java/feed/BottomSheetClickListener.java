/*
 * Handles a click on a feed row in one of two ways chosen by type. Type 0 reports the feed's type
 * to the bottom sheet holder's dialog listener; any other type asks the feed holder's listener to
 * show the source user's profile.
 */
package feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetFeedHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;

public final class BottomSheetClickListener implements View.OnClickListener {
    public final int type;
    /**
     * holder and item are cast by onClick according to type, so callers must pair them:
     * BottomSheetFeedHolder with Feed for 0, FeedHolder with FeedModel otherwise.
     */
    public final Object holder;
    public final Object item;

    public BottomSheetClickListener(RecyclerView.ViewHolder viewHolder, Object item, int type) {
        this.type = type;
        this.holder = viewHolder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                BottomSheetFeedHolder bottomSheetFeedHolder = (BottomSheetFeedHolder) this.holder;
                Feed feed = (Feed) this.item;
                BottomSheetFeedAdapter.OnDialogClickListener onDialogClickListener = bottomSheetFeedHolder.clickListener;
                // A missing dialog listener makes the click a no-op.
                if (onDialogClickListener != null) {
                    onDialogClickListener.onItemClick(feed.getFeedType());
                    return;
                }
                return;
            default:
                FeedHolder feedHolder = (FeedHolder) this.holder;
                FeedModel feedModel = (FeedModel) this.item;
                feedHolder.clickListener.onShowProfile(feedModel.getSourceUserId());
                return;
        }
    }
}
