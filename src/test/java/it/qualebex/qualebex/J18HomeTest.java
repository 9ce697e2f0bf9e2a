package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import stub.backend.StubBackend;

/** J18: browse the home news pager, open an item and a channel. */
public class J18HomeTest extends AppTest {

    static BlockPagerFragment home(MainActivity main) {
        BlockPagerFragment home = (BlockPagerFragment) main.currentFragment;
        waitFor("the home blocks", () -> home.adapter != null && home.adapter.getBlocks().size() > 0);
        idle(300);
        return home;
    }

    @Test
    public void homeShowsBlocksThatOpenItemsAndChannels() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        BlockPagerFragment home = home(main);
        assertTrue(home.viewPager.isShown());
        assertTrue(showsText(home.viewPager, "Nuova pista ciclabile sul lungomare"));

        home.adapter.fragments.get(0).getView().performClick();
        Intent content = nextStarted(main);
        assertEquals(ContentActivity.class.getName(), content.getComponent().getClassName());
        assertTrue(content.getStringExtra("content_url").endsWith("101"));

        view(main, R.id.one_argument).performClick();
        assertEquals("it.qualebex.qualebex.ui.activities.ChannelActivity", nextStarted(main).getComponent().getClassName());

        home.viewPager.setCurrentItem(1, false);
        idle(300);
        // the next page stands where the first stood, on the screen
        assertTrue(showsText(home.viewPager, "Mercato coperto, orari estivi"));
        assertTrue(home.adapter.fragments.get(1).getView().getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void failedLoadOffersRetry() {
        onBoardingSeen();
        String backend = StubBackend.baseUrl();
        System.setProperty(StubBackend.PROPERTY, "http://127.0.0.1:9"); // a closed port: no backend
        MainActivity main = launch(MainActivity.class);
        BlockPagerFragment home = (BlockPagerFragment) main.currentFragment;
        waitFor("the retry button", () -> home.retryLayout.isShown());
        assertTrue(!home.viewPager.isShown());

        System.setProperty(StubBackend.PROPERTY, backend);
        home.retryLayout.performClick();
        home(main);
        assertTrue(home.viewPager.isShown() && !home.retryLayout.isShown());
    }

    @Test
    public void lastPageLoadsMoreBlocks() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        BlockPagerFragment home = home(main);
        int count = home.adapter.getBlocks().size();
        home.viewPager.setCurrentItem(count, false);
        waitFor("more blocks", () -> home.adapter.getBlocks().size() > count);
        idle(300);
        assertEquals(count, home.viewPager.getCurrentItem());
        assertTrue(home.adapter.fragments.get(count).getView().getGlobalVisibleRect(new Rect()));
    }
}
