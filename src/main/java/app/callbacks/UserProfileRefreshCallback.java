/*
 * Second step of a profile save: it receives the refreshed user after UpdateProfileCallback
 * succeeds, stores it in the session and leaves the screen. The fragment is always reached through
 * updateCallback.fragment.
 */
package app.callbacks;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.network.CoreController;

/**
 * Callback invoked after the user profile has been successfully updated with the new data.
 */
public class UserProfileRefreshCallback implements CoreController.ParsedResponse {

    public final UpdateProfileCallback updateCallback;

    public UserProfileRefreshCallback(UpdateProfileCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    @Override
    public void onSuccess(Object om) {
        UserModel uM = (UserModel) om;

        // A null model leaves the progress visible and the screen open.
        if (uM != null) {
            // The event is tracked only outside profile mode and while the fragment has a context;
            // the first argument depends on fromNavigation.
            if (updateCallback.fragment.getContext() != null && !updateCallback.fragment.isProfileMode) {
                ((MainAppLauncher) updateCallback.fragment.getContext().getApplicationContext()).getAnalytics().trackEvent(updateCallback.fragment.fromNavigation ? 0 : 1, 9, updateCallback.fragment.session.getUser().getType());
            }

            UserProfileFragment.setProgressVisibilityFor(updateCallback.fragment, false);

            // The session is updated before navigation so the next screen sees the new user data.
            updateCallback.fragment.session.updateSessionDetails(updateCallback.fragment, uM, updateCallback.fragment.getContext());

            if (updateCallback.fragment.getActivity() != null) {
                // Outside profile mode MainActivity is started; in both modes the hosting activity
                // is then finished.
                if (!updateCallback.fragment.isProfileMode) {
                    Intent profileIntent = new Intent(updateCallback.fragment.getContext(), MainActivity.class);
                    updateCallback.fragment.startActivity(profileIntent);
                }
                updateCallback.fragment.getActivity().finish();
            }
        }
    }

    @Override
    public void onError(String error) {
        Log.d("GetUserProfile", error);
        // Hides the progress, fills the bar and shows the error in a short toast.
        UserProfileFragment.setProgressVisibilityFor(updateCallback.fragment, false);
        updateCallback.fragment.progressBar.setProgress(100);
        Log.d(UserProfileRefreshCallback.class.getSimpleName(), error);
        Toast.makeText(updateCallback.fragment.getContext(), error, Toast.LENGTH_SHORT).show();
    }
}
