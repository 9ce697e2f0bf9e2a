/*
 * Taps the share button of an article and checks that the share is wrapped in a chooser. The
 * chooser's inner SEND intent must carry the article's web address as its text.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import org.junit.Test;

import it.qualebex.qualebex.ui.content.ContentActivity;

/** J27: share a content's web address from the content toolbar. */
public class J27ShareTest extends AppTest {

    @Test
    public void toolbarShareSendsTheArticleAddress() {
        ContentActivity content = J24ReadContentTest.open("101");
        tap(content.toolbar.shareButton);
        Intent chooser = nextStarted(content);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent is nested inside the chooser under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://www.local-portal.example/nuova-pista-ciclabile-sul-lungomare-101.html",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
