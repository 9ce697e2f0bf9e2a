/*
 * Handles the server's reply to a Google sign-up started from a SignUpActivity. When a user comes
 * back, it is recorded in analytics and the session, the sign-up event is tracked with the Google
 * type and the user's token, and the activity finishes. If navigationFlag is set, MainActivity is
 * opened first. A USER_NOT_REGISTERED error opens the profile screen with the account email; any
 * other message is toasted.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public class GoogleSignUpListener implements CoreController.ParsedResponse {

    public final SignUpActivity activity;
    public final GoogleSignInAccount account;

    public GoogleSignUpListener(SignUpActivity activity, GoogleSignInAccount account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onSuccess(Object response) {
        UserModel userModel = (UserModel) response;
        if (userModel != null) {
            QualeBexAnalytics.getInstance(activity.getApplicationContext()).trackUserLoggedInWithFacebook(userModel);
            activity.session.updateSessionDetails(activity, userModel, activity.getContext());
            SignUpActivity.trackSignUpEvent(activity, activity.userController.getSignUpType(SignUpActivity.SignUpType.GOOGLE), userModel.getToken());
            // MainActivity is started before finish only when navigationFlag is set; otherwise the
            // activity just closes.
            if (activity.navigationFlag){
                Intent intent = new Intent(activity.getContext(), MainActivity.class);
                activity.startActivity(intent);
            }
            activity.finish();
        }
    }

    @Override
    public void onError(String message) {
        if (message != null && message.equals("USER_NOT_REGISTERED")) {
            // The account email is passed so the profile form starts with it, while the other two
            // fields stay blank.
            ProfileActivity.openProfile(activity.getContext(), account.getEmail(), "", "", SignUpActivity.SignUpType.GOOGLE, activity.navigationFlag);
        } else {
            Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
