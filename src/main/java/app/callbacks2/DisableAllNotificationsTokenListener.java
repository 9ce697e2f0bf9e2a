/*
 * Waits for a push token task, then asks the REST controller to disable notifications for one
 * channel using that token. A failed token task is reported to the callback and ends the flow. On
 * success, a NotificationDisableAckListener handles the server reply and reports completion to the
 * same callback.
 */
package app.callbacks2;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;

public final class DisableAllNotificationsTokenListener implements OnCompleteListener<String>
{
    public final PushNotificationCtrl controller;
    public final CoreController.ParsedResponse callback;
    public final String channelId;

    public DisableAllNotificationsTokenListener(PushNotificationCtrl controller, CoreController.ParsedResponse callback, String channelId)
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
            // In the Tasks API, getResult throws for a failed task; in that case the fixed
            // MISSING_INSTANCEID_SERVICE code is reported instead.
            try {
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
        // The same callback serves as both error and success target, so the caller sees either
        // outcome in one place.
        NotificationDisableAckListener listener = new NotificationDisableAckListener(controller, callback, callback);

        api.disableNotifications(channelId, token, listener);
    }
}
