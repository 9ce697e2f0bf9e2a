/*
 * Receives the parsed server result of an email sign-in request and updates
 * SignInWithEmailFragment. Both outcomes hide the fragment's progress container first. An error
 * either sends the user to sign-up or shows the message. A success records analytics, updates the
 * session, reports tracking and tells the event listener the flow is complete.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.network.CoreController;

public class SignInWithEmailResponseHandler implements CoreController.ParsedResponse {
    public final SignInWithEmailFragment fragment;

    public SignInWithEmailResponseHandler(SignInWithEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String error) {
        this.fragment.progressContainer.setVisibility(View.GONE);
        // The error text is compared case-insensitively with UserController.USER_NOT_REGISTERED,
        // so error must be non-null. A match switches to sign-up instead of showing a toast.
        if (error.equalsIgnoreCase(UserController.USER_NOT_REGISTERED)) {
            this.fragment.eventListener.signUp();
        } else {
            Toast.makeText(this.fragment.getContext(), error, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onSuccess(Object response) {
        // The response is cast straight to UserModel, so any other type throws ClassCastException.
        UserModel user = (UserModel) response;
        // Analytics is skipped while the fragment is detached, because getActivity() then returns
        // null. The session and listener steps below still run.
        if (this.fragment.getActivity() != null) {
            QualeBexAnalytics.getInstance(this.fragment.getActivity().getApplicationContext()).
                    trackUserLoggedInWithUserPass(user);
        }

        this.fragment.progressContainer.setVisibility(View.GONE);
        // The session is updated before onTracking and onComplete, so both see the signed-in
        // user's details.
        this.fragment.session.updateSessionDetails(this.fragment, user, this.fragment.getContext());
        // The sign-up type is taken from userController for the EMAIL value and sent with the
        // user's token.
        this.fragment.eventListener.onTracking(this.fragment.userController.getSignUpType(SignUpActivity.SignUpType.EMAIL), user.getToken());
        this.fragment.eventListener.onComplete();
    }
}
