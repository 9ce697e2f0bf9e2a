/*
 * Job service that either registers the device for push notifications or, given a previous token,
 * turns notifications off for that old token, in both cases through PushNotificationCtrl. Callers
 * use the two static methods, which enqueue work under the same job id. onHandleWork picks the
 * branch by whether OLD_TOKEN is present.
 */
package it.qualebex.qualebex.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import callbacks.NotificationsDisableCallback;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;

public class PushNotificationsSendingTokenService extends CoreJobService {

    public final PushNotificationCtrl pushNotificationCtrl;

    public PushNotificationsSendingTokenService() {
        // The controller gets this service, so it is ready before any work is handled.
        this.pushNotificationCtrl = new PushNotificationCtrl(this);
    }

    public static void enableIfNeeded(Context context) {
        // Both enqueue methods use job id 2000; JobIntentService expects a single id for each
        // service class.
        enqueueWork(context, PushNotificationsSendingTokenService.class, 2000, new Intent(context, PushNotificationsSendingTokenService.class));
    }

    public static void switchTokenIfNeeded(Context context, String prevToken) {
        Intent intent = new Intent(context, PushNotificationsSendingTokenService.class);
        intent.putExtra("OLD_TOKEN", prevToken);
        enqueueWork(context, PushNotificationsSendingTokenService.class, 2000, intent);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // An intent without OLD_TOKEN means plain registration, which is what enableIfNeeded
        // sends.
        if (intent.hasExtra("OLD_TOKEN")) {
            String oldToken = intent.getStringExtra("OLD_TOKEN");
            // The result of disabling goes to NotificationsDisableCallback, while the result of
            // enabling below is only logged.
            pushNotificationCtrl.disableNotificationsIfNeeded(oldToken, new NotificationsDisableCallback(this));
        } else {
            pushNotificationCtrl.enableNotificationsIfNeeded(new CoreController.ParsedResponse<Void>() {
                @Override
                public void onSuccess(Void response) {
                    Log.d("PUSH_SERV_REGISTRATION", "success");
                }

                @Override
                public void onError(String msg) {
                    Log.e("PUSH_SERV_REGISTRATION", msg);
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On Android O and later, a low-importance channel is created, the service is put in the
        // foreground with notification id 1, and then stopSelf is requested at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "Background job";
            String channelName = "Background job";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder notificationBuilder = new Notification.Builder(this, channelId)
                    .setSmallIcon(R.drawable.status_icon)
                    .setOngoing(false);
            startForeground(1, notificationBuilder.build());
            stopSelf();
        }
    }
}
