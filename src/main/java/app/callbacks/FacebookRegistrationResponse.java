/*
 * Handles the parsed server reply to a Facebook registration started from the sign-up profile
 * screen. On success it records the registration in analytics, hides progress, stores the returned
 * user in the session, reports the sign-up type and token to the profile listener, then shows the
 * thank-you page. On error it hides progress and shows the message as a long toast.
 */
package app.callbacks;

import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.network.CoreController;

public class FacebookRegistrationResponse implements CoreController.ParsedResponse {

    public final SignUpProfileFragment signUpFragment;

    public FacebookRegistrationResponse(SignUpProfileFragment fragment) {
        signUpFragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        UserModel user = (UserModel) data;

        // Analytics needs the activity, so it is skipped once the fragment is detached; the
        // remaining steps still run.
        if (signUpFragment.getActivity() != null)
            QualeBexAnalytics.getInstance(signUpFragment.getActivity().getApplicationContext()).trackUserRegisteredWithFacebook(signUpFragment.getActivity(), user);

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
