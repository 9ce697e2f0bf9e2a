/*
 * Completes a Facebook sign-up from the sign-up profile screen using the parsed server reply. On
 * success it logs the registration to analytics when an activity is attached, hides progress and
 * saves the returned user in the session. It then passes the sign-up type and token to the profile
 * listener and opens the thank-you page. On error it hides progress and shows the server message.
 */
package app.callbacks;

import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.network.CoreController;

/**
 * A {@link it.qualebex.network.CoreController.ParsedResponse response} implementation for sign up operations using Facebook
 */
public class FacebookSignUpResponse implements CoreController.ParsedResponse {

    public final SignUpProfileFragment signUpFragment;

    public FacebookSignUpResponse(SignUpProfileFragment fragment) {
        signUpFragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        UserModel user = (UserModel) data;

        if (signUpFragment.getActivity() != null)
            QualeBexAnalytics.getInstance(signUpFragment.getActivity().getApplicationContext()).trackUserRegisteredWithFacebook(signUpFragment.getActivity(), user);

        SignUpProfileFragment.showProgressFor(signUpFragment, false);

        // The session is updated before the listener calls, so the returned user is stored by the
        // time the flow moves to the thank-you page.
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
