/*
 * Handles the profile-update request: on success it marks the bar complete and chains a fresh
 * user-data fetch through UserProfileRefreshCallback, which reaches the fragment through this
 * object.
 */
package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.network.CoreController;

/**
 * Callback for the user profile update request.
 */
public class UpdateProfileCallback implements CoreController.ParsedResponse {

    public final UserProfileFragment fragment;

    public UpdateProfileCallback(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object om) {
        // The payload is expected to be a message string, which is only logged.
        String msg = (String) om;
        Log.d(UpdateProfileCallback.class.getSimpleName(), msg);

        fragment.progressBar.setProgress(100);
        fragment.userCtrl.getUpdatedUserData(new UserProfileRefreshCallback(this));
    }

    @Override
    public void onError(String error) {
        Log.d("UpdateProfile", error);
        // Hides the progress and fills the bar, then reports the error in a short toast.
        UserProfileFragment.setProgressVisibilityFor(fragment, false);
        fragment.progressBar.setProgress(100);
        Log.d(UpdateProfileCallback.class.getSimpleName(), error);
        Toast.makeText(fragment.getContext(), error, Toast.LENGTH_SHORT).show();
    }
}
