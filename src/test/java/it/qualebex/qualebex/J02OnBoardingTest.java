/*
 * Drives the intro pager. Page 0 has a confirm button that moves to page 1. Page 1 has a confirm
 * button that turns push on and a skip button that leaves it off; both lead to sign-up. Before
 * each test the messaging store is emptied, and fcmToken then writes a token where the client
 * reads it. The stub's pushTokens shows whether a token was registered, and
 * J03ChangelogTest.settle lets the pager finish each scroll between taps.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import com.google.firebase.messaging.FirebaseMessaging;
import java.io.File;
import java.lang.reflect.Method;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.OnBoardingActivity;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import stub.backend.StubBackend;

/** J2: the intro pages, then push turned on (or skipped), then sign-up. */
public class J02OnBoardingTest extends AppTest {

    private static View page(ViewPager pager, int index) {
        // The pager's children are its loaded pages in no fixed index order, so each page is found
        // by its text: "Benvenuto" for page 0 and "Non ora" for any other index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (showsText(child, index == 0 ? "Benvenuto" : "Non ora")) return child;
        }
        throw new AssertionError("page " + index + " not shown");
    }

    /** A new process: FCM's client forgets the last test's token store. */
    @Before
    public void newFirebase() throws Exception {
        // The method is private and static, so it is looked up, made accessible and invoked with
        // no instance.
        Method clearStore = FirebaseMessaging.class.getDeclaredMethod("clearStoreForTest");
        clearStore.setAccessible(true);
        clearStore.invoke(null);
    }

    /** The token that FCM's client keeps once Play services has registered the device. */
    static void fcmToken(String token) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The installed version code is stored as a string in the entry, next to the token and the
        // time of writing.
        long version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode();
        // The key is built around the sender id from R.string.gcm_defaultSenderId. The value is a
        // JSON object with token, appVersion and timestamp, and commit writes it at once.
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + app.getString(R.string.gcm_defaultSenderId) + "|*", new JSONObject()
                        .put("token", token).put("appVersion", String.valueOf(version))
                        .put("timestamp", System.currentTimeMillis()).toString()).commit();
        // without its marker file, FCM's client takes its store for one restored from a backup and empties it
        new File(app.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();
    }

    @Test
    public void continueThenEnablePushOpensSignUp() throws Exception {
        // The token is written before launch, so it is in place when the intro enables push.
        fcmToken("fcm-device-1");
        OnBoardingActivity intro = launch(OnBoardingActivity.class);
        ViewPager pager = view(intro, R.id.pager);
        tap(page(pager, 0).findViewById(R.id.onboarding_confirm_btn_container));
        // The tap only starts a smooth scroll, which ends when settle drives it.
        J03ChangelogTest.settle(pager);
        assertEquals(1, pager.getCurrentItem());
        tap(page(pager, 1).findViewById(R.id.onboarding_confirm_btn_container));
        // Enabling push needs a call to the stub, so the test waits for the intro to finish
        // instead of checking at once.
        waitFor("sign-up", () -> intro.isFinishing());
        assertEquals(SignUpActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
        assertTrue(PushNotificationCtrl.isEnabled(intro));
        // The stub holds exactly the token that fcmToken wrote.
        assertTrue(StubBackend.store().pushTokens.contains("fcm-device-1"));
    }

    private static boolean seen() {
        // The flag is read straight from the preferences with a default of false, so an unset flag
        // counts as not seen.
        return new PreferencesCtrl(RuntimeEnvironment.getApplication()).getSharedPreferences()
                .getBoolean("SHOWED_ON_BOARDING", false);
    }

    @Test
    public void skipOpensSignUpWithPushOffAndBackStepsAPageBack() throws Exception {
        fcmToken("fcm-device-1");
        OnBoardingActivity intro = launch(OnBoardingActivity.class);
        ViewPager pager = view(intro, R.id.pager);
        tap(page(pager, 0).findViewById(R.id.onboarding_confirm_btn_container));
        J03ChangelogTest.settle(pager);
        // Back on page 1 returns to page 0 without closing the intro.
        intro.onBackPressed();
        J03ChangelogTest.settle(pager);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(intro.isFinishing());
        tap(page(pager, 0).findViewById(R.id.onboarding_confirm_btn_container));
        J03ChangelogTest.settle(pager);
        tap(page(pager, 1).findViewById(R.id.onboarding_skip));
        // Skip finishes the intro straight away; no waitFor is needed because no call is awaited.
        assertTrue(intro.isFinishing());
        assertEquals(SignUpActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
        assertTrue(seen());
        assertFalse(PushNotificationCtrl.isEnabled(intro));
        // Skipping sent no token to the stub.
        assertTrue(StubBackend.store().pushTokens.isEmpty());
    }

    @Test
    public void failedEnableKeepsTheUserOnTheIntro() throws Exception {
        fcmToken("fcm-device-1");
        OnBoardingActivity intro = launch(OnBoardingActivity.class);
        ViewPager pager = view(intro, R.id.pager);
        tap(page(pager, 0).findViewById(R.id.onboarding_confirm_btn_container));
        J03ChangelogTest.settle(pager);
        // The extra 100 ms lets page 1 finish whatever it posted while the stub still answers.
        idle(100);
        // With the stub stopped, the enable call from page 1 fails.
        StubBackend.stop();
        tap(page(pager, 1).findViewById(R.id.onboarding_confirm_btn_container));
        waitFor("the error", () -> ShadowToast.getLatestToast() != null);
        assertEquals(intro.getString(R.string.error_loading), ShadowToast.getTextOfLatestToast());
        assertFalse(intro.isFinishing());
        // The user stays on page 1, and the intro is not stored as seen.
        assertEquals(1, pager.getCurrentItem());
        assertFalse(seen());
    }
}
