/*
 * Re-enables the newsletter checkbox row when its update request returns, whether it succeeded or
 * failed. On failure the server message is also shown in a short toast. The response string is not
 * used.
 */
package app.listeners2;

import android.widget.Toast;

import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.network.CoreController;

public class NotificationCheckBoxResponse implements CoreController.ParsedResponse<String> {

  public final NotificationSettingsActivity activity;

  public NotificationCheckBoxResponse(NotificationSettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(String response) {
    activity.newsLetterRow.setChekBoxEnabled(true);
  }

  @Override
  public void onError(String error) {
    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
    activity.newsLetterRow.setChekBoxEnabled(true);
  }
}
