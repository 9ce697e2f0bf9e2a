/*
 * Follows a profile upload run by the upload service and reports back to the profile fragment.
 * Progress events move the fragment's progress bar on the UI thread. onSuccess inspects the
 * server's JSON body and onError reacts to transport errors, and both record a failure in a shared
 * flag. onCompleted, which the upload service calls after either outcome, reads and resets that
 * flag and then fetches the user again. The session is refreshed either way, but the screen only
 * navigates away when the upload did not fail.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.network.CoreController;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUploadObserver implements RequestObserverDelegate {

    public final UserProfileFragment profileFragment;

    /**
     * Carries one upload's outcome from onSuccess or onError to onCompleted, which reads and
     * clears it.
     */
    private boolean uploadFailed;

    public ProfileUploadObserver(UserProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onProgress(@NotNull Context context, @NotNull UploadInfo uploadInfo) {
        ((ProfileActivity) context).runOnUiThread(() -> {
            ProgressBar progressBar = profileFragment.progressBar;
            progressBar.setProgress(uploadInfo.getProgressPercent());
        });
    }

    @Override
    public void onSuccess(@NotNull Context context, @NotNull UploadInfo uploadInfo, @NotNull ServerResponse serverResponse) {
        Log.d(ProfileUploadObserver.class.getSimpleName(), serverResponse.getBodyString());
        try {
            JSONObject data = new JSONObject(serverResponse.getBodyString());
            String success = data.optString("success");
            String code = data.optString("code");
            // A reply that parses but has success "false" (any case) counts as a failure, and its
            // code is shown as the toast text; any other value, including a missing field, is
            // treated as success.
            if (success.equalsIgnoreCase("false")) {
                uploadFailed = true;
                UserProfileFragment.setProgressVisibilityFor(profileFragment, false);
                Toast.makeText(context, code, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // A body that is not valid JSON is also a failure; progress is hidden and a generic
            // server error is shown.
            uploadFailed = true;
            UserProfileFragment.setProgressVisibilityFor(profileFragment, false);
            Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(@NotNull Context context, @NotNull UploadInfo uploadInfo, @NotNull Throwable throwable) {
        // Progress stays visible here; the refetch in onCompleted hides it when it answers with an
        // error or a user.
        uploadFailed = true;
        Toast.makeText(context, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCompleted(@NotNull Context context, @NotNull UploadInfo uploadInfo) {
        // The flag is copied and cleared before the asynchronous refetch, so a later upload starts
        // clean while the callback still sees this upload's result.
        final boolean failed = uploadFailed;
        uploadFailed = false;
        profileFragment.userCtrl.getUpdatedUserData(new CoreController.ParsedResponse() {
            @Override
            public void onError(String errorMessage) {
                Log.d("GetUserProfile", errorMessage);
                UserProfileFragment.setProgressVisibilityFor(profileFragment, false);
                profileFragment.progressBar.setProgress(100);
                Log.d(getClass().getSimpleName(), errorMessage);
                Toast.makeText(profileFragment.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object data) {
                UserModel returnedUser = (UserModel) data;

                // A null user leaves progress visible and the screen unchanged.
                if (returnedUser != null) {
                    profileFragment.session.updateSessionDetails(profileFragment, returnedUser, profileFragment.getContext());
                    UserProfileFragment.setProgressVisibilityFor(profileFragment, false);
                    // Nothing is started or finished once the fragment has lost its activity or the
                    // upload has failed.
                    if (!failed && profileFragment.getActivity() != null) {
                        // Outside profile mode the main screen is opened first; in both modes the
                        // hosting activity is then finished.
                        if (!profileFragment.isProfileMode) {
                            Intent main = new Intent(profileFragment.getContext(), MainActivity.class);
                            profileFragment.startActivity(main);
                        }
                        profileFragment.getActivity().finish();
                    }
                }
            }
        });
    }

    @Override
    public void onCompletedWhileNotObserving() {
    }
}
