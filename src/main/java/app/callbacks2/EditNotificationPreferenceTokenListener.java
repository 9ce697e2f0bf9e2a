/*
 * Waits for a push token task, then sends the channel's global notification preference, switched
 * on or off by the enabled flag, to the REST controller with that token. A failed token task is
 * reported to the callback and ends the flow. A NotificationEditListener turns the server reply
 * into a null success on the same callback.
 */
package app.callbacks2;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;

public final class EditNotificationPreferenceTokenListener implements OnCompleteListener<String>
{
        public final PushNotificationCtrl controller;
        public final CoreController.ParsedResponse callback;
        public final String channelId;
        public final boolean enabled;

        public EditNotificationPreferenceTokenListener(PushNotificationCtrl controller, CoreController.ParsedResponse callback, String channelId, boolean enabled)
        {
            this.controller = controller;
            this.callback = callback;
            this.channelId = channelId;
            this.enabled = enabled;
        }

        @Override
        public final void onComplete(Task task)
        {
            PushNotificationCtrl controller = this.controller;
            CoreController.ParsedResponse callback = this.callback;
            String channelId = this.channelId;
            boolean enabled = this.enabled;

            String token;
            if (!task.isSuccessful()) {
                try {
                    // In the Tasks API, getResult throws for a failed task, so the catch reports
                    // the fixed MISSING_INSTANCEID_SERVICE code.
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
            // The callback is passed as both the error and the success target, so either outcome
            // of the edit reaches the caller.
            NotificationEditListener listener = new NotificationEditListener(controller, callback, callback);

            // The preference key is always global here, so this listener cannot change a more
            // specific preference.
            api.editNotificationPreference(channelId, token, "global", enabled, listener);
        }
}
