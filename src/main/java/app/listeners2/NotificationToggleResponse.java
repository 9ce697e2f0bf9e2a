/*
 * On success, records the new state in analytics when the user is logged in and sets the global
 * switch to the requested value. It then calls loadNotificationPreferences and dismisses the
 * progress dialog only when that call returns false. On error it dismisses the dialog and shows
 * the generic loading-error toast, leaving the switch unchanged.
 */
package app.listeners2;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;

/**
 * Handles the response of toggling the global notification switch in the Notification Settings
 * activity.
 */
public class NotificationToggleResponse implements CoreController.ParsedResponse<Void> {

  public final NotificationSettingsActivity activity;
  /**
   * The requested switch state, applied to the switch only after the server confirms.
   */
  public final boolean enabled;

  public NotificationToggleResponse(NotificationSettingsActivity activity, boolean enabled) {
    this.activity = activity;
    this.enabled = enabled;
  }

  @Override
  public void onSuccess(Void response) {
    // Track the new notification state for logged-in users.
    if (activity.session.isLoggedIn()) {
      QualeBexAnalytics.getInstance(activity.getApplicationContext()).trackUserNotificationEnabled(QualeBexSession.getInstance(activity.getApplicationContext()).getUser(), enabled);
    }
    activity.globalNotificationRow.setSwitchChecked(enabled);

    // A true return leaves the progress dialog showing; it is not dismissed here.
    if (!activity.loadNotificationPreferences()) {
      activity.progressDialog.dismiss();
    }
  }

  @Override
  public void onError(String error) {
    activity.progressDialog.dismiss();
    Toast.makeText(activity.getContext(), activity.getString(R.string.error_loading), Toast.LENGTH_LONG).show();
  }
}
