/*
 * Handles the server's reply to a Google sign-in made from a SignInActivity, keeping the
 * GoogleSignInAccount for a possible retry. When a user comes back, it is recorded in analytics
 * and the session, tracked with the Google sign-up type and token, and the activity is told it is
 * complete. Two specific error codes start a retry that uses the account's ID token. If the retry
 * still reports an unregistered user, the profile screen opens with the Google email filled in. A
 * null message shows the generic server error.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public class GoogleSignInListener implements CoreController.ParsedResponse {

    public final SignInActivity activity;
    /**
     * Supplies the ID token for the retry and the email passed to the profile screen.
     */
    public final GoogleSignInAccount account;

    public GoogleSignInListener(SignInActivity activity, GoogleSignInAccount account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onSuccess(Object response) {
        // A null result is dropped with no feedback; the cast assumes the controller returns a
        // UserModel.
        UserModel userModel = (UserModel) response;
        if (userModel != null) {
            QualeBexAnalytics.getInstance(activity.getApplicationContext()).trackUserLoggedInWithFacebook(userModel);
            activity.session.updateSessionDetails(activity, userModel, activity.getContext());
            activity.onTracking(activity.userController.getSignUpType(SignUpActivity.SignUpType.GOOGLE), userModel.getToken());
            activity.onComplete();
        }
    }

    @Override
    public void onError(String message) {
        if (message != null) {
            // Only USER_NOT_REGISTERED and USER_ALREADY_REGISTERED_BY_OAUTH lead to the retry; any
            // other non-null message is toasted as received.
            if (message.equals("USER_NOT_REGISTERED") || message.equals("USER_ALREADY_REGISTERED_BY_OAUTH")) {
                // Without an ID token there is no retry; a server error is shown instead.
                if (account.getIdToken() != null) {
                    // When the retry succeeds, it stores the session and finishes the activity
                    // without calling onTracking or onComplete.
                    activity.userController.signInWithGoogle(account.getIdToken(), new CoreController.ParsedResponse() {
                        @Override
                        public void onSuccess(Object response) {
                            UserModel userModel = (UserModel) response;
                            if (userModel != null) {
                                QualeBexAnalytics.getInstance(activity.getApplicationContext()).trackUserLoggedInWithFacebook(userModel);
                                activity.session.updateSessionDetails(activity, userModel, activity.getContext());
                                activity.finish();

                            }
                        }

                        @Override
                        public void onError(String message) {
                            if (message != null && message.equals("USER_NOT_REGISTERED")) {
                                // Unlike the Facebook login flow, the profile screen gets the
                                // account email prefilled; the other two strings stay blank.
                                ProfileActivity.openProfile(activity.getContext(), account.getEmail(), "", "", SignUpActivity.SignUpType.GOOGLE, activity.navigationFlag);
                            } else {
                                Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(activity.getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activity.getContext(), message, Toast.LENGTH_LONG).show();
            }
        }else
            Toast.makeText(activity.getContext(), R.string.server_error, Toast.LENGTH_LONG).show();

    }
}
