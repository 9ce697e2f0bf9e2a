package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.NestedWebViewActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;

/** J26: a web page that is not an article opens in the in-app browser. */
public class J26WebPageTest extends AppTest {

    static final String SITE = "https://www.local-portal.example/festa";

    @Test
    public void eventWebsiteOpensInAppBrowser() {
        ContentActivity content = J24ReadContentTest.open("201");
        RecyclerView recycler = view(content, R.id.comments_recycler);
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        idle(100);
        View website = view(content, R.id.website_layout);
        website.performClick();
        waitFor("the browser", () -> shadowOf(content.getApplication()).peekNextStartedActivity() != null);
        Intent next = nextStarted(content);
        assertEquals(NestedWebViewActivity.class.getName(), next.getComponent().getClassName());

        NestedWebViewActivity browser = launch(NestedWebViewActivity.class, next);
        WebView web = view(browser, R.id.nested_web_view);
        assertEquals(SITE, shadowOf(web).getLastLoadedUrl());
    }
}
