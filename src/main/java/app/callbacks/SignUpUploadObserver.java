/*
 * Observes a sign-up upload for the standard flow and turns a successful response into a signed-in
 * session. onSuccess parses the body into descriptions[0], fragment.isSubmitting and the token in
 * fragment.selectedRegion. onCompleted reads those fields afterwards, so it depends on onSuccess
 * having run for this upload. The user lookup and the tracking call both use the type from
 * getSignUpType(fragment.signUpType), not a fixed string.
 */
package app.callbacks;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.network.CoreController;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import tasks.CallbackRunnable;

/**
 * Class implementing the upload callbacks used by the UploadService class.
 */
public class SignUpUploadObserver implements RequestObserverDelegate {
    public final SignUpProfileFragment fragment;
    /**
     * One-element array shared with the caller; slot 0 moves the server description from onSuccess
     * to onCompleted.
     */
    public final String[] descriptions;

    public SignUpUploadObserver(SignUpProfileFragment fragment, String[] descriptions) {
        this.fragment = fragment;
        this.descriptions = descriptions;
    }

    @Override
    public void onProgress(final @NotNull Context context, final @NotNull UploadInfo uploadInfo) {
        // Shows the progress and hands each update to the UI thread; casting the context fails for
        // anything but a ProfileActivity.
        SignUpProfileFragment.showProgressFor(fragment, true);
        CallbackRunnable callback = new CallbackRunnable(this, uploadInfo, 3);
        ((ProfileActivity) context).runOnUiThread(callback);
    }

    @Override
    public void onSuccess(@NotNull Context context, @NotNull UploadInfo uploadInfo, @NotNull ServerResponse serverResponse) {
        // The body carries the session token, so only the status code is logged
        Log.d(SignUpUploadObserver.class.getSimpleName(), String.valueOf(serverResponse.getCode()));
        try {
            JSONObject response = new JSONObject(serverResponse.getBodyString());
            // optString returns "" when the flag is absent, and "" counts as success below.
            String success = response.optString("success");

            descriptions[0] = response.optString("description");
            // Throws JSONException when "response" is missing, sending control to the catch with
            // descriptions[0] already filled.
            JSONObject responseObj = response.getJSONObject("response");

            // Only "false", ignoring letter case, marks failure: "FALSE" gives false, while "ok"
            // or "" gives true.
            fragment.isSubmitting = !(success.equalsIgnoreCase("false"));

            if (fragment.isSubmitting) {
                fragment.selectedRegion = responseObj.optString("token");
            }

            SignUpProfileFragment.showProgressFor(fragment, false);
        } catch (JSONException e) {
            // A body that is not valid JSON leads onCompleted to its error toast.
            fragment.isSubmitting = false;
            SignUpProfileFragment.showProgressFor(fragment, false);
        }
    }

    @Override
    public void onError(final @NotNull Context context, final @NotNull UploadInfo uploadInfo, @NotNull Throwable exception) {
        fragment.progressBar.setProgress(100);
        if (fragment.getContext() != null) {
            // Uses the unknown-error string when the throwable has no message; no toast is shown
            // while the fragment is detached.
            String exceptionMessage = exception.getMessage() != null ? exception.getMessage() : fragment.getContext().getString(R.string.unknown_error);
            Toast.makeText(context, exceptionMessage, Toast.LENGTH_SHORT).show();
        }
        SignUpProfileFragment.showProgressFor(fragment, false);
    }

    @Override
    public void onCompleted(@NotNull Context context, @NotNull UploadInfo uploadInfo) {
        // Requires both a successful response and a non-empty token before asking for the user
        // data.
        if (fragment.isSubmitting && fragment.selectedRegion != null && !fragment.selectedRegion.isEmpty()) {
            // The sign-up type derived from the fragment selects how the token is resolved to a
            // user.
            fragment.userController.getUserData(fragment.selectedRegion, fragment.userController.getSignUpType(fragment.signUpType), new CoreController.ParsedResponse() {
                @Override
                public void onSuccess(Object om) {
                    UserModel uM = (UserModel) om;
                    // A null model leaves the progress and screen unchanged.
                    if (uM != null) {
                        if (fragment.getActivity() != null) {
                            QualeBexAnalytics.getInstance(fragment.getActivity().getApplicationContext())
                                    .trackUserLoggedInWithUserPass(uM);
                        }

                        fragment.showProgressFor(fragment, false);
                        // The session is stored before tracking runs and the thank-you page is
                        // shown.
                        fragment.session.updateSessionDetails(fragment, uM, fragment.getContext());
                        fragment.profileListener.onTracking(fragment.userController.getSignUpType(fragment.signUpType), uM.getToken());
                        fragment.profileListener.showThankYouPage();
                    }
                }

                @Override
                public void onError(String error) {
                    SignUpProfileFragment.showProgressFor(fragment, false);
                    Toast.makeText(fragment.getContext(), error, Toast.LENGTH_LONG).show();
                }
            });

        } else {
            SignUpProfileFragment.showProgressFor(fragment, false);
            // Shows the server description when there is one, otherwise the generic upload error.
            Toast.makeText(fragment.getContext(), descriptions[0].isEmpty() ? fragment.getString(R.string.content_upload_error) : descriptions[0], Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Nothing is done for uploads that complete while no observer is attached.
     */
    @Override
    public void onCompletedWhileNotObserving() {

    }
}
