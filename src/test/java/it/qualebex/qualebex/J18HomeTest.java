/*
 * Tests the home screen's vertical pager of news blocks. home() waits for the adapter's blocks and
 * taps through the first-run tour. swipeTo drags the pager one page at a time and steps its
 * scroller frame by frame, since Robolectric draws none. The tests check texts, the intents
 * started by taps, a retry layout when the backend URL points to a closed port, more blocks loaded
 * at the end, and blocks whose item lists in the stub store were rewritten before launch.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.tooltip.Tooltip;
import stub.backend.StubBackend;

/** J18: browse the home news pager, open an item and a channel. */
public class J18HomeTest extends AppTest {

    static BlockPagerFragment home(MainActivity main) {
        // The home fragment is assumed to be the activity's currentFragment right after launch.
        BlockPagerFragment home = (BlockPagerFragment) main.currentFragment;
        waitFor("the home blocks", () -> home.adapter != null && home.adapter.getBlocks().size() > 0);
        // Idling gives the tour time to show before endTour looks for it.
        idle(300);
        endTour(main);
        return home;
    }

    /** Taps through the first-time tour that shows over the home (and stops its pager) until it ends. */
    static void endTour(MainActivity main) {
        // Runs at most 20 rounds, each idling 200 ms and tapping the tooltip whose dialog is
        // showing. It returns once none shows and Tooltip.instance is null; otherwise it ends
        // after 20 rounds without failing.
        for (int step = 0; step < 20; step++) {
            idle(200);
            View shown = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof Tooltip && ((Tooltip) f).getDialog() != null && ((Tooltip) f).getDialog().isShowing()) {
                    shown = f.getView();
                }
            }
            if (shown != null) tap(shown);
            else if (Tooltip.instance == null) return;
        }
    }

    /** Swipes the home pager up, a page at a time, to the given page. */
    static void swipeTo(BlockPagerFragment home, int page) {
        // Stops as soon as the pager reaches page, trying at most page + 2 swipes; for page 1 that
        // is up to 3. If the page is never reached, the assertion below fails.
        for (int i = 0; i < page + 2 && home.viewPager.getCurrentItem() < page; i++) {
            swipe(home.viewPager, 0, -0.6f);
            // the screen's frames carry the pager to its page (Robolectric draws none)
            for (int frame = 0; frame < 50; frame++) {
                // Each of the 50 frames advances the scroller with computeScroll, about 750 ms of
                // idling in all.
                home.viewPager.computeScroll();
                idle(15);
            }
            // A tooltip may show again on the new page and would stop the pager.
            endTour((MainActivity) home.getActivity());
        }
        assertEquals(page, home.viewPager.getCurrentItem());
    }

    @Test
    public void homeShowsBlocksThatOpenItemsAndChannels() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        BlockPagerFragment home = home(main);
        assertTrue(home.viewPager.isShown());
        assertTrue(showsText(home.viewPager, "Nuova pista ciclabile sul lungomare"));

        tap(home.adapter.fragments.get(0).getView().findViewById(R.id.title));
        Intent content = nextStarted(main);
        assertEquals(ContentActivity.class.getName(), content.getComponent().getClassName());
        // The first block's title opens the content whose URL ends in item id "101".
        assertTrue(content.getStringExtra("content_url").endsWith("101"));

        tap(home.adapter.fragments.get(0).getView().findViewById(R.id.one_argument));
        assertEquals("it.qualebex.qualebex.ui.activities.ChannelActivity", nextStarted(main).getComponent().getClassName());

        swipeTo(home, 1);
        // the next page stands where the first stood, on the screen
        assertTrue(showsText(home.viewPager, "Mercato coperto, orari estivi"));
        // A true visible rect means the page stands at least partly on screen.
        assertTrue(home.adapter.fragments.get(1).getView().getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void failedLoadOffersRetry() {
        onBoardingSeen();
        String backend = StubBackend.baseUrl();
        // StubBackend.PROPERTY holds the backend URL; port 9 is closed, so the load fails. The
        // saved URL is put back before the retry.
        System.setProperty(StubBackend.PROPERTY, "http://127.0.0.1:9"); // a closed port: no backend
        MainActivity main = launch(MainActivity.class);
        BlockPagerFragment home = (BlockPagerFragment) main.currentFragment;
        waitFor("the retry button", () -> home.retryLayout.isShown());
        assertTrue(!home.viewPager.isShown());

        System.setProperty(StubBackend.PROPERTY, backend);
        tap(home.retryLayout);
        // After the retry, home waits again for blocks.
        home(main);
        assertTrue(home.viewPager.isShown() && !home.retryLayout.isShown());
    }

    @Test
    public void lastPageLoadsMoreBlocks() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        BlockPagerFragment home = home(main);
        int count = home.adapter.getBlocks().size();
        // Index count is one past the last loaded page; with 5 blocks, swipeTo aims at page 5, and
        // reaching it must load more.
        swipeTo(home, count);
        waitFor("more blocks", () -> home.adapter.getBlocks().size() > count);
        idle(300);
        assertEquals(count, home.viewPager.getCurrentItem());
        assertTrue(home.adapter.fragments.get(count).getView().getGlobalVisibleRect(new Rect()));
        // the next page holds the older blocks, not the first page again
        assertTrue(showsText(home.adapter.fragments.get(count).getView(), "Lampione spento in piazza Cavour"));
        // a new start shows the first blocks again
        BlockPagerFragment again = home(launch(MainActivity.class));
        assertTrue(showsText(again.viewPager, "Nuova pista ciclabile sul lungomare"));
    }

    @Test
    public void blocksWithFewerOrMoreItemsThanPlacesShowThem() {
        // the readers' reports and the films hold two items, fewer than their places; the events
        // six, more than the five places of their block
        Map<String, Object> party = null;
        for (Map<String, Object> item : StubBackend.store().items) {
            // Item "201" serves as the template for the extra events.
            if ("201".equals(item.get("id"))) party = item;
        }
        List<Object> events = new ArrayList<>(List.of("201"));
        String[] titles = {"Concerto in piazza", "Mostra alla Mole", "Mercatino dell'antiquariato",
                "Cinema all'aperto", "Sagra del pesce"};
        for (int i = 0; i < titles.length; i++) {
            Map<String, Object> event = new LinkedHashMap<>(party);
            // Copies of it get ids "202" to "206" with the five titles, so the events list holds
            // six ids, starting with "201".
            event.put("id", "20" + (i + 2));
            event.put("title", titles[i]);
            StubBackend.store().items.add(event);
            events.add("20" + (i + 2));
        }
        for (Map<String, Object> block : StubBackend.store().blocks) {
            // The events block gets the six ids, while films and reports get two each.
            if ("events".equals(block.get("type"))) block.put("items", events);
            if ("films".equals(block.get("type"))) block.put("items", new ArrayList<>(List.of("301", "302")));
            if ("reports".equals(block.get("type"))) block.put("items", new ArrayList<>(List.of("501", "502")));
        }
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        BlockPagerFragment home = home(main);

        int page = J19VideoTest.page(home, "events");
        swipeTo(home, page);
        // the first five events fill the block
        assertTrue(showsText(home.adapter.fragments.get(page).getView(), "Festa del porto"));
        // "Cinema all'aperto" is id "205", the fifth event, so the block shows the first five.
        assertTrue(showsText(home.adapter.fragments.get(page).getView(), "Cinema all'aperto"));

        page = J19VideoTest.page(home, "films");
        swipeTo(home, page);
        tap(home.adapter.fragments.get(page).getView().findViewById(R.id.film_two));
        // The second film slot opens the content ending in "302".
        assertTrue(nextStarted(main).getStringExtra("content_url").endsWith("302"));

        page = J19VideoTest.page(home, "reports");
        swipeTo(home, page);
        assertTrue(showsText(home.adapter.fragments.get(page).getView(), "Buca in via Marconi"));
        assertTrue(showsText(home.adapter.fragments.get(page).getView(), "Lampione spento in piazza Cavour"));
    }
}
