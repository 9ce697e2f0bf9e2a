/*
 * Handles the server's reply to a Facebook login made from the activity held by a
 * FacebookSignInCallback. When a user comes back, it is recorded in analytics and in the session,
 * tracked with the Facebook sign-up type and its token, and the activity is then told it is
 * complete. Two specific error codes start a second request that signs in with the Facebook access
 * token kept from the LoginResult. If that request reports an unregistered user, the profile
 * screen opens for the Facebook sign-up type. A null message shows the generic server error.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import com.facebook.login.LoginResult;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

import app.listeners2.FacebookSignInCallback;

public class FacebookLoginListener implements CoreController.ParsedResponse {

    public final FacebookSignInCallback handler;
    /**
     * Kept so the retry in onError can reuse the Facebook access token; the success path never
     * reads it.
     */
    public final LoginResult loginResult;

    public FacebookLoginListener(FacebookSignInCallback handler, LoginResult loginResult) {
        this.handler = handler;
        this.loginResult = loginResult;
    }

    @Override
    public void onSuccess(Object response) {
        // The cast assumes the controller delivers a UserModel; a null result is ignored, so
        // nothing is tracked and the activity stays open.
        UserModel userModel = (UserModel) response;
        if (userModel != null) {
            QualeBexAnalytics.getInstance(handler.activity.getApplicationContext()).trackUserLoggedInWithFacebook(userModel);
            // Order matters here: analytics, then the session, then tracking with the Facebook
            // sign-up type and the user's token, and only after that onComplete.
            handler.activity.session.updateSessionDetails(handler.activity, userModel, handler.activity.getContext());
            handler.activity.onTracking(handler.activity.userController.getSignUpType(SignUpActivity.SignUpType.FACEBOOK), userModel.getToken());
            handler.activity.onComplete();
        }
    }

    @Override
    public void onError(String message) {
        if (message != null) {
            // Only these two codes trigger the retry. Any other non-null message is shown
            // as a toast.
            if (message.equals("USER_NOT_REGISTERED") || message.equals("USER_ALREADY_REGISTERED_BY_OAUTH")) {
                // The retry signs in with the token from the stored LoginResult. On success it
                // stores the session and finishes the activity directly, skipping the onTracking
                // and onComplete calls made on the first path.
                handler.activity.userController.signInWithFacebook(loginResult.getAccessToken().getToken(), new CoreController.ParsedResponse() {
                    @Override
                    public void onSuccess(Object response) {
                        UserModel userModel = (UserModel) response;
                        if (userModel != null) {
                            QualeBexAnalytics.getInstance(handler.activity.getApplicationContext()).trackUserLoggedInWithFacebook(userModel);
                            handler.activity.session.updateSessionDetails(handler.activity, userModel, handler.activity.getContext());
                            handler.activity.finish();

                        }
                    }

                    @Override
                    public void onError(String message) {
                        // A user who is still unregistered goes to the profile screen with three
                        // blank strings and the Facebook type; any other message is shown as a
                        // toast.
                        if (message != null && message.equals("USER_NOT_REGISTERED")) {
                            ProfileActivity.openProfile(handler.activity.getContext(),"","","",SignUpActivity.SignUpType.FACEBOOK, handler.activity.navigationFlag);
                        } else {
                            Toast.makeText(handler.activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                Toast.makeText(handler.activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        }else {
            // A null message has no detail to show, so the server_error string resource is used
            // instead.
            Toast.makeText(handler.activity.getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
        }

    }
}
