/*
 * Handles the server's reply to a Facebook sign-up made from the activity held by a
 * FacebookSignUpCallback. When a user comes back, it is recorded in analytics and the session, the
 * sign-up event is tracked with the Facebook type and token, and the activity finishes. A
 * USER_NOT_REGISTERED error opens the profile screen with blank fields; any other message is
 * toasted.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;
import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

import app.listeners2.FacebookSignUpCallback;

public class FacebookSignUpListener implements CoreController.ParsedResponse {

    public final FacebookSignUpCallback handler;

    public FacebookSignUpListener(FacebookSignUpCallback handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object response) {
        UserModel userModel = (UserModel) response;
        if (userModel != null) {
            QualeBexAnalytics.getInstance(handler.activity.getApplicationContext()).trackUserLoggedInWithFacebook(userModel);
            handler.activity.session.updateSessionDetails(handler.activity, userModel, handler.activity.getContext());
            SignUpActivity.trackSignUpEvent(handler.activity, handler.activity.userController.getSignUpType(SignUpActivity.SignUpType.FACEBOOK), userModel.getToken());
            // When navigationFlag is set, MainActivity is started before finish, so it is already
            // launched as this screen closes; otherwise the activity just finishes.
            if (handler.activity.navigationFlag){
                Intent intent = new Intent(handler.activity.getContext(), MainActivity.class);
                handler.activity.startActivity(intent);
            }
            handler.activity.finish();
        }
    }

    @Override
    public void onError(String message) {
        if (message != null && message.equals("USER_NOT_REGISTERED")) {
            // The three strings passed to the profile screen are blank because nothing from the
            // Facebook account is held here.
            ProfileActivity.openProfile(handler.activity.getContext(),"","","",SignUpActivity.SignUpType.FACEBOOK, handler.activity.navigationFlag);
        } else {
            Toast.makeText(handler.activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
