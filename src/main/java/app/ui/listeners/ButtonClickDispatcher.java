/*
 * Routes a click to one of seven actions chosen by the integer code given at construction. The
 * stored Object target is cast to the type each branch needs only when the click arrives. Codes 1
 * to 6 each have a branch and any other code runs the default. Most branches forward to a listener
 * held by the target; code 4 updates the zone selection and code 6 toggles a like and its count
 * before the request goes out.
 */
package app.ui.listeners;

import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataHolder.ChannelListHolder;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.ui.fragments.SignInFragment;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import likedislike.LikeRequestListener;
import likedislike.UnlikeRequestListener;

/** Click listener that runs one of several actions on its target, chosen by {@code action}. */
public final class ButtonClickDispatcher implements View.OnClickListener {

    /**
     * Values 1 to 5 pick a branch. Any other value falls to the default branch, which expects a
     * CNToolbar.
     */
    public final int action;
    public final Object target;

    /**
     * Nothing is checked here; whether the target fits the action code is found out only by the
     * casts in onClick.
     */
    public ButtonClickDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Reports GPS whichever view was clicked, so no tag is read.
            case 1:
                ((NewDiscussionAdapter.NewDiscussionFormListener) target).onItemSelected(NewContent.ContentType.GPS);
                return;
            case 2:
                NewProductAdapter.ContentLabelHolder contentLabelHolder = (NewProductAdapter.ContentLabelHolder) target;
                // The type comes from the holder's itemView tag, not the clicked view; a tag of
                // another type throws ClassCastException.
                contentLabelHolder.listener.onItemSelected((NewContent.ContentType) contentLabelHolder.itemView.getTag());
                return;
            case 3:
                ChannelListHolder channelListHolder = (ChannelListHolder) target;
                Channel channel = (Channel) channelListHolder.itemView.getTag();
                channelListHolder.clickListener.onChannelClick(channel);
                return;
            case 4:
                NewProductUploadFragment newProductUploadFragment = (NewProductUploadFragment) target;
                // Zone 0 is recorded, both rows are unchecked, then the first row is checked, so
                // only it ends up set.
                newProductUploadFragment.selectedZone.set(0);
                UserRowView userRowView = newProductUploadFragment.zoneItemOne;
                userRowView.setRadioChecked(false);
                newProductUploadFragment.zoneItemTwo.setRadioChecked(false);
                userRowView.setRadioChecked(true);
                return;
            case 5:
                ((SignInFragment) target).eventListener.signUp();
                return;
            case 6:
                LikeViewCtrl likeViewCtrl = (LikeViewCtrl) target;
                // Only a logged-out session with no like button stops here; a logged-out session
                // that has a button still toggles.
                if (!likeViewCtrl.session.isLoggedIn()) {
                    if (likeViewCtrl.likeButton == null) {
                        return;
                    }
                }
                // The count and state change before the request is sent.
                if (!likeViewCtrl.added) {
                    // With likesCount 10 and added false, the count becomes 11 and added flips to
                    // true before addItemReaction is called. A second click before any reply sees
                    // added true and takes the remove path, going back to 10.
                    likeViewCtrl.setLikesCount(likeViewCtrl.likesCount + 1);
                    likeViewCtrl.showLikedState();
                    likeViewCtrl.added = true;
                    likeViewCtrl.likesCtrl.addItemReaction(likeViewCtrl.contentId.getId(), new LikeRequestListener(likeViewCtrl));
                    return;
                }
                likeViewCtrl.setLikesCount(likeViewCtrl.likesCount - 1);
                likeViewCtrl.showUnlikedState();
                likeViewCtrl.added = false;
                likeViewCtrl.likesCtrl.removeItemReaction(likeViewCtrl.contentId.getId(), new UnlikeRequestListener(likeViewCtrl));
                return;
            default:
                ((CNToolbar) target).endSearch();
                return;
        }
    }
}
