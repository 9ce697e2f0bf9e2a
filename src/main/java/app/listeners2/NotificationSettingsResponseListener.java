/*
 * Applies the newsletter setting loaded from the server to the newsletter row of the notification
 * settings screen.
 */
package app.listeners2;

import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.network.CoreController;

public class NotificationSettingsResponseListener implements CoreController.ParsedResponse {
    public final NotificationSettingsActivity activity;

    @Override
    public void onSuccess(Object result) {
        Boolean data = (Boolean) result;
        // The checkbox is re-enabled on both success and error. Only success sets the switch, from
        // the returned Boolean, which must not be null.
        this.activity.newsLetterRow.setChekBoxEnabled(true);
        this.activity.newsLetterRow.setSwitchChecked(data.booleanValue());
    }

    @Override
    public void onError(String error) {
        this.activity.newsLetterRow.setChekBoxEnabled(true);
    }

    public NotificationSettingsResponseListener(NotificationSettingsActivity activity) {
        this.activity = activity;
    }
}
