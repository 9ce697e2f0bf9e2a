/*
 * Follows the sponsored recommendations block on the home: it waits for the block's container to
 * show, then taps a sponsor item and one of the portal's own items. The sponsor item leaves the
 * app as a VIEW intent for the sponsor's page. The portal item opens in ContentActivity with a
 * content_url that carries an id.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.blocks.OBAdvertBlockFragment;

/** J21: the sponsored block shows recommendations: a sponsor's page, and the portal's own article. */
public class J21OutbrainTest extends AppTest {

    @Test
    public void recommendationSlotOpensTheArticle() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        BlockPagerFragment home = J18HomeTest.home(main);
        int page = J19VideoTest.page(home, "native-ad");
        J18HomeTest.swipeTo(home, page);
        OBAdvertBlockFragment block = (OBAdvertBlockFragment) home.adapter.fragments.get(page);
        // The recommendations appear after the page is shown, so the container's visibility is
        // polled rather than checked once.
        waitFor("the recommendations", () -> block.getView().findViewById(R.id.container).isShown());
        // the sponsor's page opens out of the app
        View sponsor = block.getView().findViewById(R.id.first_item);
        assertTrue(showsText(sponsor, "Vacanze in barca a vela") && showsText(sponsor, "Velamare"));
        tap(sponsor);
        Intent browser = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.sponsor.example/vela", browser.getDataString());

        // the portal's own recommendation is resolved to its item and opened in the app
        View own = block.getView().findViewById(R.id.second_item);
        // For the portal's own item, only a non-empty title is required.
        assertTrue(((TextView) own.findViewById(R.id.title)).getText().length() > 0);
        tap(own);
        // A one-element holder is used because the lambda cannot assign a local variable. It
        // stores each started intent here, and the wait repeats while nextStarted still returns
        // null.
        Intent[] content = new Intent[1];
        waitFor("the article", () -> (content[0] = nextStarted(main)) != null);
        assertEquals(ContentActivity.class.getName(), content[0].getComponent().getClassName());
        // The content address must include an id parameter taken from the resolved item.
        assertTrue(content[0].getStringExtra("content_url").contains("id="));
    }
}
