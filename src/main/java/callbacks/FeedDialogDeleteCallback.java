/*
 * Response listener for deleting the user's own item. On success it reads the item id from the
 * controller and reacts by screen type: a MainActivity showing a FeedFragment and a
 * PublicProfileActivity each drop the item from their list. A ContentActivity broadcasts the
 * deletion to the main screen and closes. On failure the error is shown as a short toast.
 */
package callbacks;

import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.CoreController;

import org.json.JSONObject;

/**
 * The user's own item was deleted: the list that shows it drops it, and a content screen showing
 * it closes after telling the main screen.
 */
public final class FeedDialogDeleteCallback implements CoreController.ParsedResponse<JSONObject> {
    public final FeedDialogViewCtrl ctrl;

    public FeedDialogDeleteCallback(FeedDialogViewCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The id is read from the controller when the answer arrives, so it must still point at
        // the deleted item then.
        String itemId = ctrl.contentId.getId();
        // Only a FeedFragment on the main screen is told; any other fragment that MainActivity
        // shows is left as it is.
        if (ctrl.activity instanceof MainActivity
                && ((MainActivity) ctrl.activity).getCurrentFragment() instanceof FeedFragment) {
            ((FeedFragment) ((MainActivity) ctrl.activity).getCurrentFragment()).onFeedItemRemove(itemId);
        }
        // The three checks are separate ifs, but an activity belongs to one of these types at
        // most, so only one branch acts.
        if (ctrl.activity instanceof PublicProfileActivity) {
            ((PublicProfileActivity) ctrl.activity).onFeedItemRemove(itemId);
        }
        // The broadcast goes out before finish, so the main screen's receiver, listening under the
        // "MainActivity" action, can remove the item while this screen closes.
        if (ctrl.activity instanceof ContentActivity) {
            LocalBroadcastManager.getInstance(ctrl.activity).sendBroadcast(new Intent("MainActivity")
                    .putExtra("FEED_CONTENT_DELETE", true).putExtra("FOLLOW_CONTENT_ID", itemId));
            ctrl.activity.finish();
        }
    }

    @Override
    public void onError(String error) {
        // The server's error is shown as it comes, and no list is changed.
        Toast.makeText(ctrl.activity, error, Toast.LENGTH_SHORT).show();
    }
}
