/*
 * Response listener for the list of feeds that belong to the author of the picked item. It sets
 * the controller's follow status, object id and user name from the first followable feed. It then
 * resets the saved flag, builds the user menu with the follow state and opens the sheet. Because
 * it sets followStatus, it has to finish before the saved-state answer builds its menu.
 */
package callbacks;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * The feeds of the author of an item picked in the feed. The first one that can be followed gives
 * the follow state, the name and the object that FOLLOW_USER sends; then the sheet is filled and
 * opened.
 */
public final class ObjectListResponseListener implements CoreController.ParsedResponse<List<FeedModel>> {
    public final FeedDialogViewCtrl ctrl;

    public ObjectListResponseListener(FeedDialogViewCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public void onSuccess(List<FeedModel> feeds) {
        // An empty list, or one where every feed is not subscribable, leaves NOT_FOLLOWABLE. In
        // that case objectId and userName keep whatever the previous item set.
        ctrl.followStatus = FeedDialogViewCtrl.Follow.NOT_FOLLOWABLE;
        for (FeedModel feed : feeds) {
            if (!feed.isNotSubscribable()) {
                // A subscribed feed gives FOLLOW and any other gives UNFOLLOW, so with feeds [not
                // subscribable, subscribed] the second one sets FOLLOW.
                ctrl.followStatus = feed.isSubscribe() ? FeedDialogViewCtrl.Follow.FOLLOW : FeedDialogViewCtrl.Follow.UNFOLLOW;
                ctrl.objectId = feed.getObject().getId();
                ctrl.userName = feed.getObject().getName();
                // The first followable feed wins; later feeds are not looked at.
                break;
            }
        }
        // A new item: its saved state is not known, so the menu offers to save it.
        ctrl.liked = false;
        // Only FOLLOW counts as true, so UNFOLLOW and NOT_FOLLOWABLE get the same menu.
        ctrl.feedItems = Feed.getUserContentTypeItemList(ctrl.activity, ctrl.followStatus == FeedDialogViewCtrl.Follow.FOLLOW);
        ctrl.feedSheetDialog.setData(ctrl.feedItems);
        ctrl.feedSheetDialog.onOpenDialog();
    }

    @Override
    public void onError(String error) {
        // A fixed loading message is shown, and the sheet stays closed.
        Toast.makeText(ctrl.activity, R.string.error_loading, Toast.LENGTH_SHORT).show();
    }
}
