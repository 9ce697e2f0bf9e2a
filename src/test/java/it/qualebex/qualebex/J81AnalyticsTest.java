/*
 * Runs the app from the splash to the home screen and checks both tracking paths. The analytics
 * WebView must be loaded with a URL carrying the guest token and os_name=android. It must then
 * receive javascript tracker calls for the HOME screen and for an item read. UXCam must record the
 * HOME screen name and a News_opened event. Its static lists are cleared first, so only this run's
 * entries are checked.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.uxcam.UXCam;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SplashActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.utils.QualeBexSession;

/** J81: screens and reads reach the web analytics page (with the guest token) and session replay. */
public class J81AnalyticsTest extends AppTest {

    @Test
    public void screensAndReadsAreTracked() {
        onBoardingSeen();
        UXCam.screenNames.clear();
        UXCam.events.clear();
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the main screen", () -> splash.isFinishing());
        // The splash leads to MainActivity here only because onboarding was marked seen at the
        // start.
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Launching with the splash's own intent keeps whatever it passes to MainActivity.
        MainActivity main = launch(MainActivity.class, next);
        BlockPagerFragment home = J18HomeTest.home(main);

        // The analytics object is held by the application, so it is the same one every activity
        // reports to.
        QualeBexWebAnalytics analytics = ((MainAppLauncher) RuntimeEnvironment.getApplication()).getAnalytics();
        String token = QualeBexSession.getInstance(main).getGuestToken();
        // An empty token would let the URL check below pass on "?token=&os_name=android".
        assertTrue(token.length() > 0);
        assertTrue(shadowOf(analytics.webView).getLastLoadedUrl().contains("?token=" + token + "&os_name=android"));
        // The HOME screen call must be the latest script run at this point.
        assertEquals("javascript:window.__cn__analitycs__.tracker('screen', 'HOME')",
                shadowOf(analytics.webView).getLastEvaluatedJavascript());
        assertTrue(UXCam.screenNames.contains("HOME"));

        // the headline's title (its centre holds the channel links)
        tap(home.adapter.fragments.get(0).getView().findViewById(R.id.title));
        J23DmpTest.read(nextStarted(main));
        // The events' text serves as the failure message, so a miss shows what was recorded.
        assertTrue(UXCam.events.toString(), UXCam.events.toString().contains("News_opened"));
        String read = shadowOf(analytics.webView).getLastEvaluatedJavascript();
        // Only the start and end of the call are checked; the rest of the object id after
        // "qualebex-" is not fixed by this test.
        assertTrue(read, read.startsWith("javascript:window.__cn__analitycs__.tracker('object', 'qualebex-"));
        assertTrue(read, read.endsWith("','item','101')"));
    }
}
