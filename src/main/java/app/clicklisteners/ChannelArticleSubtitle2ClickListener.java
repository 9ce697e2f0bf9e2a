/*
 * Click handler that casts item to FeedModel before choosing a branch by kind. It sends either the
 * author id or a full content reference to the holder's click listener.
 */
package app.clicklisteners;

import android.view.View;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;

/**
 * Kind 1: the picture of a comment row opens the author's profile. Other kinds: a tap on a profile
 * row opens its content.
 */
public final class ChannelArticleSubtitle2ClickListener implements View.OnClickListener {
    public final Object holder;
    public final Object item;
    public final int kind;

    public ChannelArticleSubtitle2ClickListener(Object holder, Object item, int kind) {
        this.holder = holder;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        FeedModel feedModel = (FeedModel) item;
        switch (kind) {
            case 1:
                ((FeedCommentHolder) holder).clickListener.onShowProfile(feedModel.getSourceUserId());
                break;
            default:
                ((FeedProfileHolder) holder).clickListener.onShowContent(feedModel.getFeedAction(), feedModel.getFeedModel(),
                        feedModel.getContentId().getDomain(), feedModel.getContentId().getId(), feedModel.getId());
                break;
        }
    }
}
