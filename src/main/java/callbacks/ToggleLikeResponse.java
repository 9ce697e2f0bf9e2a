/*
 * Response listener for removing an item from the saved list. Both outcomes close the progress
 * dialog. Success clears the fragment's likeStatus, and failure shows a fixed loading error while
 * the fragment still has a context.
 */
package callbacks;

import android.app.ProgressDialog;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.ui.profile.LikesFragment;
import it.qualebex.network.CoreController;

/**
 * The answer to removing a saved content from the saved list. The progress closes; on success the
 * status change reloads the list, on failure a toast tells the user.
 */
public final class ToggleLikeResponse implements CoreController.ParsedResponse<Like> {
    public final LikesFragment fragment;
    public final ProgressDialog dialog;

    public ToggleLikeResponse(LikesFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Like like) {
        // The dialog is dismissed first on both paths, so it never stays open whatever the answer.
        dialog.dismiss();
        // Clearing likeStatus is the status change the class comment refers to; the returned Like
        // itself is not read.
        fragment.likeStatus = null;
    }

    @Override
    public void onError(String error) {
        dialog.dismiss();
        // A detached fragment has no context, and the toast is then skipped.
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
        }
    }
}
