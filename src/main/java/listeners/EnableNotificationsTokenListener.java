/*
 * Completion step of a messaging-token lookup. On success, the token and channelId go to the REST
 * layer's enableNotifications call, and its NotificationSettingsListener reports to the same
 * callback. On failure, the callback gets an error and no request is sent. The callback is passed
 * twice, so one object receives both outcomes of the settings call.
 */
package listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.callbacks2.NotificationSettingsListener;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;

/**
 * Gets the messaging token, then asks the API to enable notifications for channelId.
 */
public final class EnableNotificationsTokenListener implements OnCompleteListener<String> {
    public final PushNotificationCtrl controller;
    public final CoreController.ParsedResponse callback;
    public final String channelId;

    public EnableNotificationsTokenListener(PushNotificationCtrl controller, CoreController.ParsedResponse callback, String channelId) {
        this.controller = controller;
        this.callback = callback;
        this.channelId = channelId;
    }

    @Override
    public final void onComplete(Task<String> task) {
        // A failed task is reported through callback.onError. If reading its result throws, a
        // fixed error code is sent instead.
        if (!task.isSuccessful()) {
            try {
                callback.onError(task.getResult());
            } catch (Exception ex) {
                callback.onError("MISSING_INSTANCEID_SERVICE");
            }
            return;
        }
        String token = task.getResult();
        Log.d("FCM", "TOKEN received");
        controller.rest.enableNotifications(channelId, token,
                new NotificationSettingsListener(controller, callback, callback));
    }
}
