/*
 * Checks two kinds of advert: an HTML ad block on the home and a native ad inside an article. The
 * home test follows the impression pixel through its life. There is no pixel WebView in the main
 * activity's block_impression container before the ad page is shown, one after the swipe, and none
 * once that WebView reports its page finished. Robolectric's WebView shadow provides the HTML each
 * WebView was handed.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.blocks.AdvertFragment;

/** J22: an HTML ad block of the home shows its ad, and its impression pixel loads when it is seen. */
public class J22AdsTest extends AppTest {

    @Test
    public void homeAdShowsAndLoadsItsImpression() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        BlockPagerFragment home = J18HomeTest.home(main);
        int page = J19VideoTest.page(home, "ADVERT");
        // The ad is expected as the third home block, at index 2.
        assertEquals(2, page);
        ViewGroup impressions = view(main, R.id.block_impression);
        // No impression pixel exists before the ad's page has been shown.
        assertEquals(0, impressions.getChildCount());

        J18HomeTest.swipeTo(home, page);
        AdvertFragment block = (AdvertFragment) home.adapter.fragments.get(page);
        // The ad markup is read from the last loadDataWithBaseURL call on the block's WebView.
        assertTrue(shadowOf(block.webView).getLastLoadDataWithBaseURL().data.contains("Ristorante del Porto"));
        // an ad that doesn't lock the home offers nothing to unlock
        assertTrue(!block.getView().findViewById(R.id.buttonUnlockScroll).isShown());
        WebView pixel = (WebView) impressions.getChildAt(0);
        // The pixel's HTML must hold an image tag pointing at the impression address for the ad's
        // id.
        assertTrue(shadowOf(pixel).getLastLoadDataWithBaseURL().data.contains("<img src=\"https://local-portal.example/~vda/impression/?id=ad-home-1\""));

        // once its page has loaded, the pixel's WebView goes away
        shadowOf(pixel).getWebViewClient().onPageFinished(pixel, "about:blank");
        assertEquals(0, impressions.getChildCount());
    }

    @Test
    public void articleShowsTheNativeAdInItsSlot() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        BlockPagerFragment home = J18HomeTest.home(main);
        int page = J19VideoTest.page(home, "news-double");
        J18HomeTest.swipeTo(home, page);
        // The title of the first item in the news-double block opens its article.
        tap(home.adapter.fragments.get(page).getView().findViewById(R.id.first_item).findViewById(R.id.title));
        ContentActivity article = launch(ContentActivity.class, nextStarted(main));
        waitFor("the native ad", () -> showsText(article.getWindow().getDecorView(), "Scarpe da corsa Maratona"));
        assertTrue(showsText(article.getWindow().getDecorView(), "Sport Market"));
        // The price is matched in its displayed form, with a comma for decimals and the euro sign.
        assertTrue(showsText(article.getWindow().getDecorView(), "89,00 €"));
    }
}
