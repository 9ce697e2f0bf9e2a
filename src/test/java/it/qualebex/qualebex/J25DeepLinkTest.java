/*
 * Checks how links reach the app. An article link is resolved against the manifest's intent
 * filters and must land on ContentActivity with the id taken from the address. A custom-scheme
 * link with scene_id, delivered to a running MainActivity as a new intent, switches the bottom bar
 * tab. A site link that isn't an article is handed to the device's browser. view builds a VIEW
 * intent for a URL aimed at a given activity.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;

/** J25: shared article links open in the app; scene_id links move the main screen. */
public class J25DeepLinkTest extends AppTest {

    static Intent view(Class<?> type, String url) {
        // setClass sends the intent straight to the given activity, bypassing resolution by intent
        // filters.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void sharedArticleLinkOpensTheArticle() {
        // the link as another app hands it to Android, which picks the activity from the manifest's filters
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.local-portal.example/nuova-pista-ciclabile-sul-lungomare-101.html"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // A flags value of 0 asks for no extra matching options; the result is the activity chosen
        // by the manifest's filters.
        ResolveInfo app = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(ContentActivity.class.getName(), app.activityInfo.name);
        // The resolved package and class are set on the link explicitly before launching it.
        ContentActivity content = launch(ContentActivity.class, link.setClassName(app.activityInfo.packageName, app.activityInfo.name));
        // Waiting on either finishing or the progress view hiding keeps the test from hanging if
        // the link fails; the asserts that follow then report the failure.
        waitFor("the article", () -> content.isFinishing() || content.progressView.getVisibility() == View.GONE);
        assertTrue(showsText(content.getWindow().getDecorView(), "Nuova pista ciclabile sul lungomare"));
        // The id 101 is the number just before .html in the link's address.
        assertEquals("101", content.getContentId());
    }

    @Test
    public void sceneLinkSelectsTheTab() {
        onBoardingSeen();
        // buildActivity with setup takes the activity through create, start and resume, so it is
        // live when the new intent arrives.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(300);
        // newIntent delivers the link to the running activity instead of starting another one.
        main.newIntent(view(MainActivity.class, "qualebex://open?scene_id=channels"));
        idle(300);
        // scene_id=channels must select the tab at BottomBarHandler.CHANNEL_INDEX.
        assertEquals(BottomBarHandler.CHANNEL_INDEX, main.get().getBottomBarHandler().getSelectedIndex());
    }

    @Test
    public void linkWithoutArticleGoesToTheBrowser() {
        // the device's browser, as Android would list it
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.example.browser";
        info.activityInfo.name = "org.example.browser.Main";
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The browser is registered for this exact page address, so a VIEW intent for it resolves
        // to that browser.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.local-portal.example/chi-siamo.html")), info);
        // A launcher entry for the browser package is registered as well, using the same
        // ResolveInfo.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("org.example.browser"), info);
        ContentActivity content = launch(ContentActivity.class, view(ContentActivity.class,
                "https://www.local-portal.example/chi-siamo.html"));
        // ContentActivity must close after handing off a page it does not show as an article.
        waitFor("the screen to close", content::isFinishing);
        Intent browser = nextStarted(content);
        // The started intent must target the registered browser package and carry the original
        // address.
        assertEquals("org.example.browser", browser.getComponent().getPackageName());
        assertEquals("https://www.local-portal.example/chi-siamo.html", browser.getDataString());
    }
}
