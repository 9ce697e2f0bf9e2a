/*
 * Ends the loading state of the notification settings screen. Both outcomes dismiss the progress
 * dialog. Success then calls updateSwitchStates, while failure shows the generic loading-error
 * string instead of the server message.
 */
package app.listeners2;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.network.CoreController;

public class NotificationSettingsLoadResponse implements CoreController.ParsedResponse<Void> {

  public final NotificationSettingsActivity activity;

  public NotificationSettingsLoadResponse(NotificationSettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(Void response) {
    activity.progressDialog.dismiss();
    activity.updateSwitchStates();
  }

  @Override
  public void onError(String error) {
    activity.progressDialog.dismiss();
    Toast.makeText(activity.getContext(), activity.getString(R.string.error_loading), Toast.LENGTH_LONG).show();
  }
}
