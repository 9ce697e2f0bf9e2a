/*
 * Handles two kinds of click chosen by type: 0 opens the source user's profile from a feed holder,
 * and any other value toggles a like through the likes controller.
 */
package feed;

import android.view.View;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import likedislike.LikeResponse;

public final class FeedLikeClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    /**
     * target and argument are cast per type: FeedHolder with FeedModel for 0, LikeViewCtrl with
     * LikesViewCtrl otherwise.
     */
    public final Object argument;

    public FeedLikeClickListener(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                FeedHolder feedHolder = (FeedHolder) this.target;
                feedHolder.clickListener.onShowProfile(((FeedModel) this.argument).getSourceUserId());
                return;
            default:
                LikeViewCtrl likeViewCtrl = (LikeViewCtrl) this.target;
                LikesViewCtrl likesViewCtrl = (LikesViewCtrl) this.argument;
                LikeStatus likeStatus = likeViewCtrl.status;
                // Without a known status nothing is toggled. animateNext is true when the current
                // status has no like, that is, when this click adds one; the LikeResponse wraps
                // the same view controller.
                if (likeStatus != null) {
                    likeViewCtrl.animateNext = !likeStatus.haveLike();
                    likesViewCtrl.toggle(likeViewCtrl.status, new LikeResponse(likeViewCtrl));
                    return;
                }
                return;
        }
    }
}
