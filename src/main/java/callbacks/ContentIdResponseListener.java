/*
 * Response listener for the saved state of the picked feed item. It stores that state on the
 * controller, picks the menu list to match, hands the list to the sheet and opens it. The menu for
 * an unsaved item reads the controller's follow status, so that status has to be set before this
 * answer arrives.
 */
package callbacks;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.CoreController;

/**
 * The saved state of the item picked in the feed: a saved item gets the remove menu, any other the
 * save menu. The sheet is then opened.
 */
public final class ContentIdResponseListener implements CoreController.ParsedResponse<Like> {
    public final FeedDialogViewCtrl ctrl;

    public ContentIdResponseListener(FeedDialogViewCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public void onSuccess(Like like) {
        // A missing Like counts as not saved, so a null answer also gives the save menu.
        ctrl.liked = like != null && like.isEnabled();
        ctrl.feedItems = ctrl.liked ? Feed.getRemoveBookmarkItemList(ctrl.activity)
                : Feed.getUserContentTypeItemList(ctrl.activity, ctrl.followStatus == FeedDialogViewCtrl.Follow.FOLLOW);
        // The data is set before the sheet opens, so the sheet never shows an older list.
        ctrl.feedSheetDialog.setData(ctrl.feedItems);
        ctrl.feedSheetDialog.onOpenDialog();
    }

    @Override
    public void onError(String error) {
        // A fixed loading message is shown and the server's text is dropped; the sheet is not
        // opened on failure.
        Toast.makeText(ctrl.activity, R.string.error_loading, Toast.LENGTH_SHORT).show();
    }
}
