/*
 * Profile-opening click handler. It reads the author id from the FeedModel item and hands it to
 * whichever holder type kind selects.
 */
package app.clicklisteners;

import android.view.View;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;

/**
 * Opens the profile of the row's author. Kind 1 expects a FeedCommentHolder, other kinds a
 * FeedProfileHolder.
 */
public final class ChannelArticleSubtitleClickListener implements View.OnClickListener {
    public final Object holder;
    public final Object item;
    public final int kind;

    public ChannelArticleSubtitleClickListener(Object holder, Object item, int kind) {
        this.holder = holder;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The id is read before the switch, so both branches send the same value. The item must be
        // a FeedModel whatever the kind.
        String userId = ((FeedModel) item).getSourceUserId();
        switch (kind) {
            case 1:
                ((FeedCommentHolder) holder).clickListener.onShowProfile(userId);
                break;
            default:
                ((FeedProfileHolder) holder).clickListener.onShowProfile(userId);
                break;
        }
    }
}
