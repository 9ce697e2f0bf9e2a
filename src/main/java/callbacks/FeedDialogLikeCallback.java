/*
 * Response listener for saving a bookmark. On success it marks the controller's item as saved and
 * broadcasts a LIKE_EXTRA of true to the current activity's receiver. On failure it shows the
 * error as a toast.
 */
package callbacks;

import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.CoreController;

/**
 * Saves the bookmark of the item picked in the feed sheet. On success the new state is kept and the
 * screen is told, which shows its confirmation.
 */
public final class FeedDialogLikeCallback implements CoreController.ParsedResponse<String> {
    public final FeedDialogViewCtrl ctrl;

    public FeedDialogLikeCallback(FeedDialogViewCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public void onSuccess(String description) {
        // The flag changes only on success; after a failure it keeps its earlier value.
        ctrl.liked = true;
        // Receivers are registered under the activity's simple class name.
        LocalBroadcastManager.getInstance(ctrl.activity).sendBroadcast(
                new Intent(ctrl.activity.getClass().getSimpleName()).putExtra("LIKE_EXTRA", true));
    }

    @Override
    public void onError(String error) {
        // The server's error is shown unchanged, and nothing is broadcast.
        Toast.makeText(ctrl.activity, error, Toast.LENGTH_SHORT).show();
    }
}
