package it.qualebex.qualebex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.app.JobIntentService;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.firebase.FirebaseApp;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.CitiesCtrl;
import it.qualebex.qualebex.core.controllers.GraphCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.SplashActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.tooltip.Tooltip;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import stub.backend.StubBackend;

/**
 * Base of the app's tests: each test runs against a fresh stub backend (seeded from
 * stubs/stub/backend/seed.json), with the app's own code as the program joins it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    @Before
    public void startBackend() {
        // a device has an id (Robolectric gives none); the app sends it with sign-ups and uploads
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        StubBackend.start();
    }

    @After
    public void stopBackend() {
        // what the screens left for the next frame runs now, not in the next test's set-up
        shadowOf(Looper.getMainLooper()).idle();
        StubBackend.stop();
        // the next test is a new process: its application starts Firebase and the session again
        QualeBexSession.instance = null;
        QualeBexAnalytics.instance = null;
        Tooltip.instance = null;
        FeedFragment.needWizard = false;
        MainAppLauncher.showFeedWizard = false;
        CitiesCtrl.currentCity = null;
        GraphCtrl.shareCountCache.clear();
        FirebaseApp.clearInstancesForTest();
        // what AndroidX keeps for the process holds the last test's context and receivers
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** Runs the main looper until the condition holds (requests to the stub come back), or fails. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // a condition may read the stub's state: it is read while the stub changes none of it
            synchronized (StubBackend.class) {
                if (condition.getAsBoolean()) return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(5);
        }
    }

    /** Runs the main looper for the given time, letting requests to the stub come back. */
    public static void idle(long millis) {
        // the looper's clock moves the time waited, however slow the machine, so that delayed posts run too
        for (long run = 0; run < millis; run += 5) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5));
            try {
                // within waitFor's condition the stub's lock is let go while waiting, so that it answers
                if (Thread.holdsLock(StubBackend.class)) StubBackend.class.wait(5); else Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Marks the intro as seen, as OnBoardingActivity does, so that a launch opens the main screen. */
    public static void onBoardingSeen() {
        new PreferencesCtrl(RuntimeEnvironment.getApplication()).getEditor()
                .putBoolean("SHOWED_ON_BOARDING", true).commit();
    }

    /** Signs mario.rossi in through the app's own UserController and session, as the sign-in screen does. */
    public static void signIn() {
        onBoardingSeen();
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the start call", splash::isFinishing);
        UserModel[] user = new UserModel[1];
        new UserController(splash).signInWithEmailAndPassword("e_mail", "mario.rossi@example.com", "Password1",
                new CoreController.ParsedResponse<UserModel>() {
                    @Override
                    public void onSuccess(UserModel response) {
                        user[0] = response;
                    }

                    @Override
                    public void onError(String message) {
                        throw new AssertionError(message);
                    }
                });
        waitFor("the sign-in", () -> user[0] != null);
        QualeBexSession.getInstance(splash).updateSessionDetails(splash, user[0], RuntimeEnvironment.getApplication());
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller;
        // as on a device, the screen is laid out before the network answers: the stub waits for it
        synchronized (StubBackend.class) {
            controller = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        idle(50);
        return controller.get();
    }

    /** The next activity that the given one (or the application) started. */
    public static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static <V extends View> V view(Activity activity, int id) {
        V view = activity.findViewById(id);
        assertNotNull(activity.getResources().getResourceEntryName(id), view);
        return view;
    }

    /** Taps the view as a finger does: a touch at its centre, sent to its window; fails if the touch doesn't reach it. */
    public static void tap(View view) {
        touch(view, 0, 0, false);
    }

    /** Presses the view with a finger until the long press counts. */
    public static void longPress(View view) {
        touch(view, 0, 0, true);
    }

    /** Drags a finger across the view from its centre by the given fractions of its width and height. */
    public static void swipe(View view, float dx, float dy) {
        touch(view, dx * view.getWidth(), dy * view.getHeight(), false);
    }

    private static void touch(View view, float dx, float dy, boolean longPress) {
        String name = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        assertTrue(name + " is not shown", view.isShown());
        // a finger scrolls the view into sight first
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle(50);
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue(name + " lies outside its window", x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        // the view notes the touch that reaches it, handing it on to its own touch listener
        Object info = ReflectionHelpers.getField(view, "mListenerInfo");
        View.OnTouchListener own = info == null ? null : ReflectionHelpers.getField(info, "mOnTouchListener");
        boolean[] reached = new boolean[1];
        view.setOnTouchListener((v, event) -> {
            reached[0] = true;
            return own != null && own.onTouch(v, event);
        });
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(longPress ? ViewConfiguration.getLongPressTimeout() + 100 : 20);
        for (int step = 1; step <= 5 && (dx != 0 || dy != 0); step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * step / 5, y + dy * step / 5, 0));
            idle(10);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        view.setOnTouchListener(own);
        assertTrue(name + " doesn't get the touch: another view covers it", reached[0]);
        idle(100);
    }

    /** Whether a shown TextView under the root holds the text. */
    public static boolean showsText(View root, String text) {
        if (!root.isShown()) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
