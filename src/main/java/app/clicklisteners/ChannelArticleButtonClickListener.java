/*
 * Click handler that treats its item as a FeedModel for every kind. By kind, it forwards either a
 * top-menu request or a profile request to the holder's click listener.
 */
package app.clicklisteners;

import android.view.View;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;

/**
 * Click handler whose branch is chosen by kind; holder and item must match that branch's casts.
 * Kind 1: top menu of a comment row. Other kinds: picture of a profile row, which opens the
 * author's profile.
 */
public final class ChannelArticleButtonClickListener implements View.OnClickListener {
    public final Object holder;
    public final Object item;
    public final int kind;

    public ChannelArticleButtonClickListener(Object holder, Object item, int kind) {
        this.holder = holder;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The item is cast before the switch, so an item that is not a FeedModel throws for every
        // kind.
        FeedModel feedModel = (FeedModel) item;
        switch (kind) {
            case 1:
                ((FeedCommentHolder) holder).clickListener.onTopMenuClick(feedModel.getFeedApi(),
                        new ContentId(feedModel.getObject().getId(), feedModel.getId()));
                break;
            default:
                ((FeedProfileHolder) holder).clickListener.onShowProfile(feedModel.getSourceUserId());
                break;
        }
    }
}
