/*
 * Checks the in-app browser NestedWebViewActivity. Links that aren't articles open there, the
 * intent carries the page in nested_web_view_url_data, and the browser's WebView loads that
 * address. Request is a PermissionRequest built by the test and handed to the browser's
 * WebChromeClient; granted records whether the client granted or denied it. Only pages with the
 * same scheme and host as the opened site may be granted, with the host compared regardless of
 * letter case.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import it.qualebex.qualebex.ui.activities.NestedWebViewActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;

/** J26: a web page that is not an article opens in the in-app browser. */
public class J26WebPageTest extends AppTest {

    static final String SITE = "https://www.local-portal.example/festa";

    @Test
    public void eventWebsiteOpensInAppBrowser() {
        ContentActivity content = J24ReadContentTest.open("201");
        RecyclerView recycler = view(content, R.id.comments_recycler);
        // The website row sits at the end of the comments list, so the list is scrolled to its
        // last position before the row is looked up.
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        idle(100);
        View website = view(content, R.id.website_layout);
        tap(website);
        // The browser is not started at once, so the application's started-activity queue is
        // polled before the intent is read.
        waitFor("the browser", () -> shadowOf(content.getApplication()).peekNextStartedActivity() != null);
        Intent next = nextStarted(content);
        assertEquals(NestedWebViewActivity.class.getName(), next.getComponent().getClassName());

        NestedWebViewActivity browser = launch(NestedWebViewActivity.class, next);
        WebView web = view(browser, R.id.nested_web_view);
        assertEquals(SITE, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void authorOpensHisPageInAppBrowser() {
        ContentActivity content = J24ReadContentTest.open("103");
        // The author view is found by its id together with its visible text.
        View author = J36FollowTagTest.find(content, R.id.author_name, "Redazione sport");
        tap(author);
        Intent next = nextStarted(content);
        assertEquals(NestedWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.local-portal.example/redazione-sport", next.getStringExtra("nested_web_view_url_data"));
    }

    /** A page's request for camera or microphone, as the WebView hands it to the app. */
    static final class Request extends PermissionRequest {
        final Uri origin;
        /**
         * The boxed Boolean stays null until the client calls grant or deny, so a request that
         * gets no answer fails the checks below.
         */
        Boolean granted;

        Request(String origin) {
            this.origin = Uri.parse(origin);
        }

        @Override public Uri getOrigin() { return origin; }
        /**
         * Every request asks for video capture only.
         */
        @Override public String[] getResources() { return new String[] {RESOURCE_VIDEO_CAPTURE}; }
        /**
         * Any call to grant counts as granted, whatever resources it lists.
         */
        @Override public void grant(String[] resources) { granted = true; }
        @Override public void deny() { granted = false; }
    }

    @Test
    public void onlyTheOpenedSiteGetsPagePermissions() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NestedWebViewActivity.class)
                .putExtra("nested_web_view_url_data", SITE);
        NestedWebViewActivity browser = launch(NestedWebViewActivity.class, intent);
        WebChromeClient chrome = shadowOf((WebView) view(browser, R.id.nested_web_view)).getWebChromeClient();
        // same differs from SITE only in the case of the host's letters, other has a different
        // host, and plain has the same host over http.
        Request same = new Request("https://WWW.local-portal.example/"), other = new Request("https://ads.example/"),
                plain = new Request("http://www.local-portal.example/");
        chrome.onPermissionRequest(same);
        chrome.onPermissionRequest(other);
        chrome.onPermissionRequest(plain);
        assertEquals(true, same.granted);
        assertEquals(false, other.granted);
        // An http page on the same host is denied, so the scheme must match as well as the host.
        assertEquals(false, plain.granted);
    }
}
