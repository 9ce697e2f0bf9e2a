/*
 * One click class shared by two kinds of view, with target and payload stored untyped and cast per
 * kind. Kind 1 needs a FeedHolder and a FeedModel; it hands the row's feed type and a content id
 * to the holder's click listener. Any other kind needs a LikeViewCtrl and ignores payload. A
 * mismatched pair fails with a ClassCastException at click time, not at construction.
 */
package menu;

import android.view.View;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.likedislike.DislikeActivity;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;

/**
 * Click handler whose branch is chosen by kind; target and payload must match that branch's casts.
 * Kind 1: the top menu of a feed row. Other kinds: the visibility button of a content footer, which
 * opens the choice of what to see less of.
 */
public final class FeedMenuClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final int kind;

    public FeedMenuClickListener(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                FeedHolder holder = (FeedHolder) target;
                FeedModel feedModel = (FeedModel) payload;
                // Someone else's item is identified by its author and itself, as in the profile
                // rows; any other row by its stored content id.
                ContentId contentId = feedModel.getFeedApi().equals(FeedModel.FeedType.ITEM) && feedModel.getUser() != null
                        ? new ContentId(feedModel.getUser().getId(), feedModel.getId())
                        : feedModel.getContentId();
                // Example: an ITEM row whose user has id u and whose own id is i passes
                // ContentId(u, i). An ITEM row without a user, or a row of any other type, passes
                // getContentId().
                holder.clickListener.onTopMenuClick(feedModel.getFeedApi(), contentId);
                break;
            }
            default: {
                LikeViewCtrl likeViewCtrl = (LikeViewCtrl) target;
                // Nothing to choose from before the footer is bound to a content.
                if (likeViewCtrl.contentId != null) {
                    // The activity is started from the clicked view's context, so no Activity
                    // reference is kept here.
                    DislikeActivity.start(likeViewCtrl.contentId, view.getContext());
                }
                break;
            }
        }
    }
}
