/*
 * Connects the Facebook login SDK to the app's sign-in. A successful login passes the access token
 * string to userController.signInWithFacebook, together with a FacebookLoginListener that holds
 * this callback and the full LoginResult. A cancelled login does nothing, and an SDK error is
 * shown as a long toast with its localized message.
 */
package app.listeners2;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import it.qualebex.qualebex.ui.activities.FacebookLoginListener;
import it.qualebex.qualebex.ui.activities.SignInActivity;

public class FacebookSignInCallback implements FacebookCallback<LoginResult> {

  public final SignInActivity activity;

  public FacebookSignInCallback(SignInActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(LoginResult response) {
    activity.userController.signInWithFacebook(response.getAccessToken().getToken(), new FacebookLoginListener(this, response));
  }

  @Override
  public void onCancel() {
  }

  @Override
  public void onError(FacebookException error) {
    Toast.makeText(activity.getContext(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
  }
}
