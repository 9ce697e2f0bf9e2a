/*
 * Finishes the sign-in that FacebookLoginCallback starts, reaching the activity and the progress
 * dialog through that parent.
 */
package app.listeners2;

import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.network.CoreController;

public class FacebookLoginResponseListener implements CoreController.ParsedResponse {
    public final FacebookLoginCallback parent;

    @Override
    public void onSuccess(Object data) {
        UserModel model = (UserModel) data;
        this.parent.dialog.dismiss();
        // A null model only closes the dialog. Otherwise analytics tracking, the session update
        // and loginCompleted run in that order.
        if (model != null) {
            QualeBexAnalytics.getInstance(this.parent.activity.getApplicationContext()).trackUserLoggedInWithFacebook(model);

            MainActivity activity = this.parent.activity;
            activity.session.updateSessionDetails(activity, model, activity.getContext());
            this.parent.activity.loginCompleted();
        }
    }

    @Override
    public void onError(final String error) {
        this.parent.dialog.dismiss();
        // The dialog is dismissed on every error. USER_NOT_REGISTERED is the only error not shown
        // as a toast, and a null error still reaches the toast.
        if (error == null || !error.equals("USER_NOT_REGISTERED")) {
            Toast.makeText(this.parent.activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
        }
    }

    public FacebookLoginResponseListener(FacebookLoginCallback parent) {
        this.parent = parent;
    }
}
