/*
 * Completes the change-password request. Success shows the server reply as a short toast, hides
 * the progress dialog and closes the screen. Failure hides the dialog and shows the error in a
 * long toast, and the form stays open.
 */
package app.listeners2;

import android.app.ProgressDialog;
import android.widget.Toast;

import it.qualebex.qualebex.ui.activities.ChangePasswordActivity;
import it.qualebex.network.CoreController;

public class PasswordChangeResponse implements CoreController.ParsedResponse<String> {

    public final ChangePasswordActivity activity;
    public final ProgressDialog progress;

    public PasswordChangeResponse(ChangePasswordActivity activity, ProgressDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void onSuccess(String response) {
        // The response string itself is the toast text, so the confirmation wording comes from the
        // server.
        Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();

        progress.hide();
        activity.finish();
    }

    @Override
    public void onError(String error) {
        progress.hide();
        Toast.makeText(activity.getContext(), error, Toast.LENGTH_LONG).show();
    }
}
