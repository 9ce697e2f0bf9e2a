/*
 * Runs the splash screen against the stub in four cases. A first run goes to the intro, and a run
 * after the intro goes to the main screen. A minimum version above the app's opens an update
 * dialog whose confirm button starts a view intent. An unreachable backend shows a retry toast and
 * no next screen. Each case ends by checking what, if anything, the splash started.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.OnBoardingActivity;
import it.qualebex.qualebex.ui.activities.SplashActivity;
import stub.backend.StubBackend;

/** J1: launch the app, check the version, force an update. */
public class J01LaunchTest extends AppTest {

    @Test
    public void firstRunOpensOnboarding() {
        // The preferences are empty, so this launch counts as a first run.
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the next screen", () -> splash.isFinishing());
        assertEquals(OnBoardingActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void laterRunOpensMainScreen() {
        onBoardingSeen();
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the next screen", () -> splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unsupportedVersionShowsUpdateDialogThatOpensTheStore() {
        ((Map<String, Object>) StubBackend.store().seed.get("version")).put("min", "8.0");
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Aggiornamento disponibile",
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // The splash stays open behind the dialog instead of moving on.
        assertTrue(!splash.isFinishing());

        tap(dialog.findViewById(R.id.dialog_confirm_btn));
        Intent store = nextStarted(splash);
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The intent's data names the package id it.qualebex.anconatoday.
        assertTrue(store.getDataString().contains("id=it.qualebex.anconatoday"));
        // Confirming also dismisses the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void failedStartCallShowsTheRetryToast() {
        // the backend can't be reached: the error the app gets is not JSON
        System.setProperty(StubBackend.PROPERTY, "http://127.0.0.1:9");
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the retry toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals(splash.getString(R.string.all_failed_try_again_msg), ShadowToast.getTextOfLatestToast());
        // After the failure the splash starts no other screen.
        assertNull(nextStarted(splash));
    }
}
