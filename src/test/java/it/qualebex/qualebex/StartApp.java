/*
 * Walks the app screen by screen. Each intent's component name is loaded as an activity class and
 * built through Robolectric, and the main looper is idled so that stub-backend replies are
 * handled. The screen is then printed, and the next intent is taken from the activity or, failing
 * that, the application. When nothing was started, the skip buttons are tried in order, each after
 * a draw pass, until one of them starts an activity. The walk ends when no intent follows or after
 * eight screens.
 */
package it.qualebex.qualebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: opens the launcher activity under Robolectric, against the stub
 * backend, and follows the activities that the app itself starts. For each screen reached it
 * prints the activity's name and its visible texts and writes target/screens/N-Name.png.
 * Not a test of its own (surefire runs it only when named with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The stub backend must be up before the splash asks it for anything.
        StubServer.start();
        Intent next = new Intent().setClassName("it.qualebex.qualebex",
                "it.qualebex.qualebex.ui.activities.SplashActivity");
        // At most eight screens, so an app that keeps starting activities cannot loop for ever; a
        // null next ends the walk.
        for (int screen = 1; next != null && screen <= 8; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(type, next).setup();
            Activity activity = controller.get();
            // Four seconds of idling let replies posted to the main looper be handled before the
            // screen is printed.
            StubServer.settle(4000);
            print(screen, activity);
            next = started(activity);
            // Where the app waits for the user, the start goes on as a user who skips the intro
            // (its first page's button leads to the page with "skip") and the sign-up.
            for (int i = 0; next == null && i < SKIP_IDS.length; i++) {
                // a screen moves on (a pager's page slides in) as it is drawn, frame by frame
                activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
                // A button absent from this screen, or not shown, is passed over and the next id
                // is tried.
                View skip = activity.findViewById(SKIP_IDS[i]);
                if (skip != null && skip.isShown()) {
                    System.out.println("  (taps " + activity.getResources().getResourceEntryName(SKIP_IDS[i]) + ")");
                    AppTest.tap(skip);
                    // Lets the tap's effects settle before looking for a started activity; a tap
                    // that starts none leaves next null, and the next id is tried.
                    StubServer.settle(500);
                    next = started(activity);
                }
            }
        }
    }

    /**
     * Order matters within one screen. On the intro, i=0 taps the confirm button and nothing is
     * started; the draw pass then brings in the page whose skip button i=1 taps, which starts the
     * next activity and ends the inner loop.
     */
    private static final int[] SKIP_IDS = {R.id.onboarding_confirm_btn_container, R.id.onboarding_skip, R.id.signup_skip_btn};

    /**
     * Each getNextStartedActivity call takes the intent off its queue, so an intent is read once.
     * The application is asked as well because intents started through the application context are
     * recorded there, not on the activity.
     */
    private static Intent started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironmentHolder.app()).getNextStartedActivity();
    }

    /**
     * Renders the decor view at its own size; Math.max(1, …) turns a view never laid out (0×0)
     * into a 1×1 bitmap, since createBitmap refuses zero sizes.
     */
    private static void print(int screen, Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(decor, texts);
        System.out.println("SCREEN " + screen + ": " + activity.getClass().getSimpleName() + texts);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        // Makes target/screens on the first screen; on later screens the folder already exists and
        // the result is ignored.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  screenshot: " + out);
    }

    /**
     * Depth-first, in child order. A view that is not shown is skipped with its whole subtree, and
     * only non-empty texts are added.
     */
    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static final class RuntimeEnvironmentHolder {
        static android.app.Application app() {
            return org.robolectric.RuntimeEnvironment.getApplication();
        }
    }

    /** Idles the main looper while requests to the stub backend come back. */
    static final class StubServer {
        static void start() {
            stub.backend.StubBackend.start();
        }

        /**
         * Alternates a 5 ms advance of the main looper with 5 ms of real sleep, so replies from
         * network threads get wall-clock time to arrive and tasks due within the advanced time
         * run; 4000 ms gives at most about 800 rounds.
         */
        static void settle(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                // idleFor also moves the looper's clock forward, so delayed posts expire in step
                // with the loop.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5));
                Thread.sleep(5);
            }
        }
    }
}
