/*
 * Completes a username-and-password login made from the sign-up profile screen. On success it logs
 * the login to analytics, hides progress, stores the returned user in the session, passes the
 * sign-up type and token to the profile listener and opens the thank-you page. On error it hides
 * progress and shows the message as a long toast.
 */
package app.callbacks;

import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.network.CoreController;

public class SignUpLoginResponse implements CoreController.ParsedResponse {

    public final SignUpProfileFragment signUpFragment;

    public SignUpLoginResponse(SignUpProfileFragment fragment) {
        signUpFragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        UserModel user = (UserModel) data;

        // Analytics needs the activity and is skipped without one; the other steps still run.
        if (signUpFragment.getActivity() != null)
            QualeBexAnalytics.getInstance(signUpFragment.getActivity().getApplicationContext()).trackUserLoggedInWithUserPass(user);

        SignUpProfileFragment.showProgressFor(signUpFragment, false);

        signUpFragment.session.updateSessionDetails(signUpFragment, user, signUpFragment.getContext());
        signUpFragment.profileListener.onTracking(signUpFragment.userController.getSignUpType(signUpFragment.signUpType), user.getToken());
        signUpFragment.profileListener.showThankYouPage();
    }

    @Override
    public void onError(String errorMessage) {
        SignUpProfileFragment.showProgressFor(signUpFragment, false);
        Toast.makeText(signUpFragment.getContext(), errorMessage, Toast.LENGTH_LONG).show();
    }
}
