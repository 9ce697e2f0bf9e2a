/*
 * Receives Firebase push messages and shows each one as a system notification that opens
 * MainActivity. onMessageReceived ignores messages while push is disabled. Otherwise it parses the
 * optional JSON "data" field into a NotificationEvent and passes it to showNotification, together
 * with the "title" and "body" fields. A new Firebase token only enqueues registration work on
 * PushNotificationsSendingTokenService.
 */
package it.qualebex.qualebex.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.dataModels.NotificationEvent;
import it.qualebex.qualebex.ui.activities.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class QualeBexMessagingService extends FirebaseMessagingService {


    public final void showNotification(NotificationEvent notificationEvent, String title,String text) {

        //notification
        final int notificationId = (int) System.currentTimeMillis();
        PendingIntent contentIntent = null;
        final String CHANNEL_ID = "my_channel_01";
        Intent intent = new Intent(this, MainActivity.class);


        if(notificationEvent!=null){
            // The event is attached only when a data payload was parsed; otherwise MainActivity
            // starts without the payload extra.
            intent.putExtra("it.qualebex.qualebex.payload.data", notificationEvent);
        }


        // From Android S a PendingIntent must state whether it is mutable, so FLAG_IMMUTABLE is
        // used there and FLAG_UPDATE_CURRENT on older versions.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        // NEW_TASK together with CLEAR_TASK replaces any existing task, so tapping starts
        // MainActivity in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        contentIntent = PendingIntent.getActivity(this, notificationId, intent, flags);

        // A missing title falls back to the app name, and a missing body becomes empty text.
        if(title == null) {
            try {
                title = getString(R.string.app_name);
            } catch (Exception e) {
                title = "ANCONA";
            }
        }


        if(text == null) {
            text = "";
        }

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.status_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setVibrate(new long[]{600 , 700})
                .setSound(alarmSound)
                .setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.app_name);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel that already exists does not duplicate it, so this can safely run
            // for every notification.
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(notificationId, notificationBuilder.build());
        // NotificationsCtrl is told about the push only after the notification has been posted.
        NotificationsCtrl.onPushNotificationReceived(this);
    }


    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // While push is disabled in the app, incoming messages are dropped before anything is
        // logged or shown.
        if (!PushNotificationCtrl.isEnabled(this)) {
            return;
        }

        Log.d("QualebexMessaging", "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("QualebexMessaging", "Message data payload: " + remoteMessage.getData());
        }

        Log.d("QualebexMessaging", "Message Notification : "+remoteMessage.getData().get("title"));

        NotificationEvent notificationEvent = null;
        String data = remoteMessage.getData().get("data");
        // A malformed data payload drops the notification
        try {
            if (data != null) {
                // The payload is parsed into a JSONObject first so that invalid JSON throws here,
                // then its re-serialized text goes to NotificationEvent.fromJson; a message with
                // no data field is still shown, with a null event.
                JSONObject obj = new JSONObject(data);
                notificationEvent = NotificationEvent.fromJson(obj.toString());
            }
            showNotification(notificationEvent, remoteMessage.getData().get("title"),remoteMessage.getData().get("body"));
        } catch (JSONException e) {
        }
    }

    @Override
    public void onNewToken(@NonNull String refreshedToken) {
        // The refreshed token itself is not passed on; only the registration job is enqueued.
        PushNotificationsSendingTokenService.enableIfNeeded(this);
    }
}
