/*
 * Handles the reply to a password sign-in for SignInWithPasswordFragment. On success it records
 * the login in analytics, hides the progress view, updates the session with the returned
 * UserModel, reports a tracking event and then signals completion. On error it hides the progress
 * view and either routes to sign-up or shows the message.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;
import it.qualebex.network.CoreController;

public class SignInResponseHandler implements CoreController.ParsedResponse {
    public final SignInWithPasswordFragment fragment;

    public SignInResponseHandler(SignInWithPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {
        UserModel user = (UserModel) response;
        // Analytics is skipped when the fragment has no activity, but the session update and
        // completion still run.
        if (fragment.getActivity() != null) {
            QualeBexAnalytics.getInstance(fragment.getActivity().getApplicationContext()).trackUserLoggedInWithUserPass(user);
        }

        fragment.progressContainer.setVisibility(View.GONE);

        // Update session
        fragment.session.updateSessionDetails(fragment, user, fragment.getContext());

        fragment.eventListener.onTracking(fragment.userController.getSignUpType(SignUpActivity.SignUpType.MSISDN), user.getToken());

        // Mark as completed
        fragment.eventListener.onComplete();
    }

    @Override
    public void onError(String message) {
        fragment.progressContainer.setVisibility(View.GONE);

        //Manage user not registered error
        if (message.equalsIgnoreCase(UserController.USER_NOT_REGISTERED)) {
            fragment.eventListener.signUp();
        } else {
            Toast.makeText(fragment.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
