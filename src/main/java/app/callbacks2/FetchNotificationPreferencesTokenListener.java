/*
 * Waits for a push token task, then asks the REST controller for the notification preferences of
 * one channel using that token. A failed token task is reported to the callback and ends the flow.
 * On success, a NotificationPreferencesFetchListener stores the returned preferences in the
 * controller's map before notifying the same callback.
 */
package app.callbacks2;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;

public final class FetchNotificationPreferencesTokenListener implements OnCompleteListener<String>
{
        public final PushNotificationCtrl controller;
        public final CoreController.ParsedResponse callback;
        public final String channelId;

        public FetchNotificationPreferencesTokenListener(PushNotificationCtrl controller, CoreController.ParsedResponse callback, String channelId)
        {
            this.controller = controller;
            this.callback = callback;
            this.channelId = channelId;
        }

        @Override
        public final void onComplete(Task task)
        {
            PushNotificationCtrl controller = this.controller;
            CoreController.ParsedResponse callback = this.callback;
            String channelId = this.channelId;

            String token;
            if (!task.isSuccessful()) {
                try {
                    // In the Tasks API, getResult throws on a failed task, so the reported error
                    // becomes the fixed MISSING_INSTANCEID_SERVICE code.
                    token = (String)task.getResult();
                    callback.onError(token);
                } catch (Exception ex) {
                    callback.onError("MISSING_INSTANCEID_SERVICE");
                }
                return;
            }

            token = (String)task.getResult();
            // Only the arrival of the token is logged, never its value.
            Log.d("FCM", "TOKEN received");

            APICtrl api = controller.rest;
            // The callback is given as both error and success target, and the fetched data reaches
            // callers through the controller's map rather than through this callback.
            NotificationPreferencesFetchListener listener = new NotificationPreferencesFetchListener(controller, callback, callback);

            api.getNotificationPreferences(channelId, token, listener);
        }
}
