/*
 * Connects the Facebook login SDK to sign-up. A successful login sends the access token string to
 * userController.signInWithFacebook, with a FacebookSignUpListener that holds only this callback.
 * A cancelled login does nothing, and an SDK error appears as a long toast with its localized
 * message.
 */
package app.listeners2;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import it.qualebex.qualebex.ui.activities.FacebookSignUpListener;
import it.qualebex.qualebex.ui.activities.SignUpActivity;

public class FacebookSignUpCallback implements FacebookCallback<LoginResult> {

  public final SignUpActivity activity;

  public FacebookSignUpCallback(SignUpActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(LoginResult response) {
    activity.userController.signInWithFacebook(response.getAccessToken().getToken(), new FacebookSignUpListener(this));
  }

  @Override
  public void onCancel() {
  }

  @Override
  public void onError(FacebookException error) {
    Toast.makeText(activity.getContext(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
  }
}
