/*
 * Exercises push handling from message to opened news. startWithPush runs the splash start call,
 * then enables push through PushNotificationCtrl and waits until its callback reports success.
 * push builds a RemoteMessage with title, body and an optional data entry, hands it straight to
 * the messaging service and returns the first notification posted. The test then follows the
 * notification's content intent into MainActivity, which starts ContentActivity, and waits for the
 * news body to render; newFirebase runs before each test so Firebase and the token are set up
 * anew.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import it.qualebex.network.CoreController;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.service.QualeBexMessagingService;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SplashActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;

/** J70: a push about a news item shows a notice, and tapping it opens the news. */
public class J70PushTest extends AppTest {

    /** Hands FCM's message to the app's messaging service; the notice it posted, or null. */
    static Notification push(String title, String body, String data) {
        // The sender string only satisfies the builder; the app gets its content from the data
        // entries title, body and data.
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", title).addData("body", body);
        // With null the message carries only title and body, so a push with no target can be built
        // too.
        if (data != null) {
            message.addData("data", data);
        }
        // onMessageReceived is called directly on the set-up service, and the manager is read
        // right after, so the test expects the notice to be posted within this call.
        Robolectric.setupService(QualeBexMessagingService.class).onMessageReceived(message.build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is the first posted notice; any later ones are ignored, and null means nothing
        // was posted.
        return shadowOf(manager).getAllNotifications().isEmpty() ? null : shadowOf(manager).getAllNotifications().get(0);
    }

    @Before
    public void newFirebase() throws Exception {
        // The setup is an instance method of J02OnBoardingTest, so a fresh instance is made just
        // to run it.
        new J02OnBoardingTest().newFirebase();
        // The token is set before startWithPush because enabling push registers whatever token is
        // current.
        J02OnBoardingTest.fcmToken("fcm-device-1");
    }

    /** Starts the app and turns push on, as the intro's "enable" button does. */
    static SplashActivity startWithPush() {
        onBoardingSeen();
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the start call", splash::isFinishing);
        // A one-element array because the anonymous callback can only capture effectively final
        // locals yet must flip the flag.
        boolean[] done = new boolean[1];
        new PushNotificationCtrl(splash).enableNotifications(new CoreController.ParsedResponse<Void>() {
            @Override
            public void onSuccess(Void response) {
                done[0] = true;
            }

            @Override
            public void onError(String message) {
                // A backend error becomes a failure with its message instead of leaving waitFor to
                // time out.
                throw new AssertionError(message);
            }
        });
        waitFor("push on", () -> done[0]);
        return splash;
    }

    @Test
    public void pushShowsANoticeThatOpensTheNews() {
        startWithPush();
        Notification notice = push("Festa del porto", "Il programma della festa",
                "{\"type\":\"news_published\",\"object\":{\"type\":\"item\",\"type_id\":\"201\","
                        + "\"type_url\":\"https://www.local-portal.example/~shared/do/api/mobile-app/item/show/?id=201\"}}");
        assertEquals("Festa del porto", shadowOf(notice).getContentTitle().toString());
        assertEquals("Il programma della festa", shadowOf(notice).getContentText().toString());

        // getSavedIntent gives the intent wrapped in the PendingIntent, so it can be launched
        // directly instead of firing the notice.
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        MainActivity main = launch(MainActivity.class, tap);
        // MainActivity does not show the news itself; it starts ContentActivity, which is checked
        // by class name.
        Intent open = nextStarted(main);
        assertEquals(ContentActivity.class.getName(), open.getComponent().getClassName());
        ContentActivity news = launch(ContentActivity.class, open);
        // The awaited text is not in the push, so seeing it proves the news item was fetched from
        // the backend.
        waitFor("the news", () -> showsText(news.getWindow().getDecorView(), "Musica e stand gastronomici"));
    }
}
