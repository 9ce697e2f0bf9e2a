/*
 * Checks that the registered push token follows a refresh and then a sign-in. After push is
 * enabled as a guest, a new token handed to onNewToken queues work that runQueuedTokenWork runs by
 * hand. After signIn the queued work runs again with the guest owner id as OLD_TOKEN, and the
 * store must then list the user as the token's owner.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import it.qualebex.qualebex.service.PushNotificationsSendingTokenService;
import it.qualebex.qualebex.service.QualeBexMessagingService;
import stub.backend.StubBackend;

/** J71: the device's push token follows FCM's refresh and the signed-in user. */
public class J71PushTokenTest extends AppTest {

    @Before
    public void newFirebase() throws Exception {
        new J02OnBoardingTest().newFirebase();
        J02OnBoardingTest.fcmToken("fcm-device-1");
    }

    /** Runs the token work that the app queued, as the system's job scheduler does. */
    static void runQueuedTokenWork(String oldToken) {
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Failing on an empty queue proves the step before actually queued work, before it is run
        // by hand.
        assertFalse("no token work queued", jobs.getAllPendingJobs().isEmpty());
        // The queued jobs are cancelled because their work is run by hand here and must not run a
        // second time.
        jobs.cancelAll();
        Intent work = new Intent(RuntimeEnvironment.getApplication(), PushNotificationsSendingTokenService.class);
        // OLD_TOKEN is added only when given; the refresh step passes null and leaves it out.
        if (oldToken != null) {
            work.putExtra("OLD_TOKEN", oldToken);
        }
        // onHandleWork runs on the test's thread with the built intent, skipping the scheduler
        // entirely.
        Robolectric.buildService(PushNotificationsSendingTokenService.class).create().get().onHandleWork(work);
    }

    @Test
    public void tokenIsRegisteredAgainOnRefreshAndFollowsTheSignIn() throws Exception {
        J70PushTest.startWithPush();
        String guest = StubBackend.store().pushOwners.get("fcm-device-1");
        // The owner recorded for the guest starts with "g"; it is kept to be handed over as
        // OLD_TOKEN after sign-in.
        assertTrue(guest != null && guest.startsWith("g"));

        // FCM hands a new token
        J02OnBoardingTest.fcmToken("fcm-device-2");
        // The token source was switched to the new value before this call, so any read of the
        // current token during the refresh also returns it.
        Robolectric.setupService(QualeBexMessagingService.class).onNewToken("fcm-device-2");
        runQueuedTokenWork(null);
        waitFor("the new token", () -> StubBackend.store().pushTokens.contains("fcm-device-2"));

        // signing in moves the device from the guest to the user
        signIn();
        // The value handed as OLD_TOKEN is the guest owner id read earlier, not the previous
        // token.
        runQueuedTokenWork(guest);
        waitFor("the user's token", () -> "1".equals(StubBackend.store().pushOwners.get("fcm-device-2")));
    }
}
