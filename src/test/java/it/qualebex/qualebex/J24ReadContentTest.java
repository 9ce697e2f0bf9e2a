/*
 * Opens content items directly through ContentActivity and checks what each kind shows.
 * contentIntent builds the intent with content_url made by ContentCtrl.getContentUrl from the API
 * base L and an item id. open launches that intent and waits until the progress view is gone.
 * Other tests reuse open as their way into an article.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;

/** J24: read a content item with its footer and toolbar actions. */
public class J24ReadContentTest extends AppTest {

    /**
     * Base address of the mobile API, which ContentCtrl.getContentUrl combines with an item id.
     */
    static final String L = "https://www.local-portal.example/~shared/do/api/mobile-app/";

    /** The intent that ContentActivity.openUrl builds for a list row, a push or a link. */
    static Intent contentIntent(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class);
        intent.putExtra("content_url", ContentCtrl.getContentUrl(L, id));
        return intent;
    }

    static ContentActivity open(String id) {
        ContentActivity content = launch(ContentActivity.class, contentIntent(id));
        // The progress view going GONE marks the end of loading. A failed load closes the screen
        // instead, which is why the missing-item test waits on isFinishing rather than using open.
        waitFor("item " + id, () -> content.progressView.getVisibility() == View.GONE);
        return content;
    }

    @Test
    public void articleShowsTitleTextAndShare() {
        ContentActivity content = open("101");
        View root = content.getWindow().getDecorView();
        assertTrue(showsText(root, "Nuova pista ciclabile sul lungomare"));
        assertTrue(showsText(root, "Il comune ha presentato il progetto della nuova pista ciclabile."));
        assertTrue(content.toolbar.shareButton.isShown());
        // An article shows share but not like.
        assertTrue(!content.toolbar.likeButton.isShown());
    }

    @Test
    public void readersPostShowsLikeInsteadOfShare() {
        ContentActivity content = open("501");
        assertTrue(showsText(content.getWindow().getDecorView(), "Buca in via Marconi"));
        // A reader's post swaps the two: like is shown and share is hidden.
        assertTrue(content.toolbar.likeButton.isShown());
        assertTrue(!content.toolbar.shareButton.isShown());
    }

    @Test
    public void missingItemClosesWithError() {
        ContentActivity content = launch(ContentActivity.class, contentIntent("999"));
        // Id 999 has no item, so the activity must finish on its own and leave the error_loading
        // toast.
        waitFor("the screen to close", content::isFinishing);
        assertEquals(content.getString(R.string.error_loading), ShadowToast.getTextOfLatestToast());
    }
}
