/*
 * Builds the content id passed with a top-menu click on a profile feed item. The id depends on the
 * feed action, the feed type and whether the content is the viewer's own, and the feed type is
 * sent alongside it.
 */
package feed;

import android.view.View;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;

public final class FeedTopMenuClickListener implements View.OnClickListener {
    public final FeedProfileHolder holder;
    public final FeedModel feedModel;
    public final boolean isOwnContent;

    public FeedTopMenuClickListener(FeedProfileHolder feedProfileHolder, FeedModel feedModel, boolean isOwnContent) {
        this.holder = feedProfileHolder;
        this.feedModel = feedModel;
        this.isOwnContent = isOwnContent;
    }

    @Override
    public final void onClick(View view) {
        FeedProfileHolder feedProfileHolder = this.holder;
        FeedModel feedModel = this.feedModel;
        boolean isOwnContent = this.isOwnContent;
        FeedModel.FeedAction feedAction = feedModel.getFeedAction();
        FeedModel.FeedAction feedAction2 = FeedModel.FeedAction.PUBLISH;
        FeedAdapter.OnFeedClickListener onFeedClickListener = feedProfileHolder.clickListener;
        // PUBLISH sends an id keyed by the source user and returns, so no second call
        // follows.
        if (feedAction.equals(feedAction2)) {
            onFeedClickListener.onTopMenuClick(feedModel.getFeedApi(), new ContentId(feedModel.getSourceUserId(), feedModel.getContentId().getDomain()));
            return;
        }
        // For ITEM, own content pairs the item's id with the existing domain, while others'
        // content pairs the owner's user id with the item's id. Example: item 42 by user 7 in
        // domain D gives (42, D) when own and (7, 42) otherwise.
        if (feedModel.getFeedApi().equals(FeedModel.FeedType.ITEM)) {
            if (isOwnContent) {
                onFeedClickListener.onTopMenuClick(feedModel.getFeedApi(), new ContentId(feedModel.getId(), feedModel.getContentId().getDomain()));
                return;
            } else {
                onFeedClickListener.onTopMenuClick(feedModel.getFeedApi(), new ContentId(feedModel.getUser().getId(), feedModel.getId()));
                return;
            }
        }
        // Other types reuse the model's content id unchanged for others' content; own content gets
        // the same (id, domain) pair as an own ITEM.
        if (!isOwnContent) {
            onFeedClickListener.onTopMenuClick(feedModel.getFeedApi(), feedModel.getContentId());
        } else {
            onFeedClickListener.onTopMenuClick(feedModel.getFeedApi(), new ContentId(feedModel.getId(), feedModel.getContentId().getDomain()));
        }
    }
}
