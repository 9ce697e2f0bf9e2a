/*
 * Follows the DMP WebView held by the application. Reading an article loads the DMP page and
 * evaluates a context script built from the article. A profile passed back through postMessage
 * becomes the last argument of the next context call, so postMessage must come before the second
 * read. showAlert takes a JSON object with title, message and link and starts DmpActivity; the
 * dialog's positive button then opens the link and finishes that activity.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

import it.qualebex.qualebex.service.DMPJSInterface;
import it.qualebex.qualebex.ui.activities.DmpActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;

/** J23: the hidden DMP page gets the reading context, keeps a profile and may show an alert. */
public class J23DmpTest extends AppTest {

    /**
     * Launches ContentActivity with the given intent and waits for the article title; the same
     * intent is reused for the second reading.
     */
    static void read(Intent content) {
        ContentActivity page = launch(ContentActivity.class, content);
        waitFor("the article", () -> showsText(page.getWindow().getDecorView(), "Nuova pista ciclabile"));
    }

    @Test
    public void readingFeedsTheDmpPageWhichKeepsAProfileAndShowsAlerts() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        BlockPagerFragment home = J18HomeTest.home(main);
        tap(home.adapter.fragments.get(0).getView().findViewById(R.id.title));
        Intent content = nextStarted(main);
        read(content);

        // The DMP interface is reached through the application object, cast to MainAppLauncher,
        // rather than through an activity.
        DMPJSInterface dmp = ((MainAppLauncher) RuntimeEnvironment.getApplication()).getDMP();
        // Only the prefix of the DMP page address is checked, not the value of its trailing query
        // parameter.
        assertTrue(shadowOf(dmp.webView).getLastLoadedUrl().startsWith("https://dmp.example/~shared/do/dmp/?_="));
        String script = shadowOf(dmp.webView).getLastEvaluatedJavascript();
        // The script is also passed as the assertion message, so a mismatch shows its full text.
        // The first context argument is ITEM, and the title appears URL-encoded with spaces as
        // %20.
        assertTrue(script, script.startsWith("javascript: __cn__web_app__.context(decodeURIComponent('ITEM')"));
        assertTrue(script, script.contains("Nuova%20pista%20ciclabile"));

        // the page hands back the audience profile, which goes with the next reading context
        dmp.postMessage("segmento-sport");
        read(content);
        // The stored profile now closes the context call, wrapped in decodeURIComponent as its
        // final argument.
        assertTrue(shadowOf(dmp.webView).getLastEvaluatedJavascript().endsWith(",decodeURIComponent('segmento-sport'))"));

        dmp.showAlert("{\"title\":\"Sondaggio\",\"message\":\"Rispondi?\",\"link\":\"https://www.local-portal.example/sondaggio\"}");
        Intent alert = nextStarted(main);
        assertEquals(DmpActivity.class.getName(), alert.getComponent().getClassName());
        Activity shown = launch(DmpActivity.class, alert);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(showsText(dialog.getWindow().getDecorView(), "Sondaggio"));
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // A short idle lets the click's work run before the started intent is read.
        idle(50);
        assertEquals("https://www.local-portal.example/sondaggio", nextStarted(shown).getDataString());
        // After opening the link, the alert activity finishes itself.
        assertTrue(shown.isFinishing());
    }
}
