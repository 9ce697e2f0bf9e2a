/*
 * Receives the Facebook SDK login result. On success it shows the given progress dialog and passes
 * the access token string to the activity's user controller. A FacebookLoginResponseListener then
 * finishes the sign-in, reading this object's dialog and activity. Cancel does nothing, and errors
 * show a long toast.
 */
package app.listeners2;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import it.qualebex.qualebex.ui.activities.MainActivity;

public class FacebookLoginCallback implements FacebookCallback {
    public final MainActivity activity;
    public final ProgressDialog dialog;

    @Override
    public void onSuccess(Object result) {
        LoginResult loginResult = (LoginResult) result;
        this.dialog.show();
        this.activity.userController.signInWithFacebook(loginResult.getAccessToken().getToken(), new FacebookLoginResponseListener(this));
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        Toast.makeText(this.activity.getContext(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }

    public FacebookLoginCallback(MainActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
