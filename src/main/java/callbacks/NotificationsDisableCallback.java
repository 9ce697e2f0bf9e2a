/*
 * Response listener chained after the request that removes the old push token. On success it
 * starts re-registration through the service's notification controller with an inner listener.
 * Every outcome of both steps is only logged under one tag, and nothing is retried.
 */
package callbacks;

import android.util.Log;

import it.qualebex.qualebex.service.PushNotificationsSendingTokenService;
import it.qualebex.network.CoreController;

/**
 * Second half of a token switch: once the old session's token has been unregistered, the device is
 * registered again under the current session. Outcomes are only logged.
 */
public final class NotificationsDisableCallback implements CoreController.ParsedResponse<Void> {
    public final PushNotificationsSendingTokenService service;

    public NotificationsDisableCallback(PushNotificationsSendingTokenService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Void response) {
        Log.d("PUSH_SERV_REGISTRATION", "old token removed");
        // Re-registration starts only after the removal succeeded; if the removal fails, the
        // device stays unregistered.
        service.pushNotificationCtrl.enableNotificationsIfNeeded(new CoreController.ParsedResponse<Void>() {
            @Override
            public void onSuccess(Void result) {
                Log.d("PUSH_SERV_REGISTRATION", "success");
            }

            @Override
            public void onError(String error) {
                // String.valueOf turns a null error into the text "null", because Log does not
                // accept a null message.
                Log.e("PUSH_SERV_REGISTRATION", String.valueOf(error));
            }
        });
    }

    @Override
    public void onError(String error) {
        // The same guard is used for the first step, so both failures look the same in the log.
        Log.e("PUSH_SERV_REGISTRATION", String.valueOf(error));
    }
}
