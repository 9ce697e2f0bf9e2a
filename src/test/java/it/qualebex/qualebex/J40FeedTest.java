package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import stub.backend.StubBackend;

/** J40: a signed-in user browses the personal news feed (tab 1). */
public class J40FeedTest extends AppTest {

    /** Opens the main screen on tab 1, the feed, and waits for its first rows. */
    public static ActivityController<MainActivity> openFeed() {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout tabs = view(main, R.id.bottom_tab_layout);
        tap(tabs.getTabAt(1).view);
        waitFor("the feed", () -> main.findViewById(R.id.fragment_feed_recycler) != null
                && ((RecyclerView) main.findViewById(R.id.fragment_feed_recycler)).getChildCount() > 0);
        idle(300);
        return controller;
    }

    /** The feed row at the position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void feedShowsNewsOfWhatIFollowAndOpensThem() {
        MainActivity main = openFeed().get();
        RecyclerView list = view(main, R.id.fragment_feed_recycler);
        // what mario follows (Cronaca, Giulia Bianchi), newest first; the event he doesn't follow is left out
        assertTrue(showsText(row(list, 0), "Nuova pista ciclabile sul lungomare"));
        assertTrue(showsText(row(list, 1), "Buca in via Marconi"));
        assertFalse(showsText(list, "Festa del porto"));
        assertTrue(showsText(view(main, R.id.feed_toolbar_desc), "Città"));

        tap(row(list, 0));
        Intent content = nextStarted(main);
        assertEquals(ContentActivity.class.getName(), content.getComponent().getClassName());
        ContentActivity page = launch(ContentActivity.class, content);
        waitFor("the article", () -> showsText(page.getWindow().getDecorView(), "Il comune ha presentato il progetto"));

        tap(row(list, 1).findViewById(R.id.user_info_container));
        Intent profile = nextStarted(main);
        assertEquals(PublicProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("comment-author-id"));
    }

    @Test
    public void heartOnACardLikesTheItem() {
        MainActivity main = openFeed().get();
        RecyclerView list = view(main, R.id.fragment_feed_recycler);
        // Giulia's report "Buca in via Marconi" (item 501), which nobody likes yet
        waitFor("the heart", () -> row(list, 1).findViewById(R.id.feed_like_btn).isShown());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what started before the tap
        }
        tap(row(list, 1).findViewById(R.id.feed_like_btn));
        waitFor("the like", () -> StubBackend.store().itemReactions.getOrDefault("501", Set.of()).contains("1"));
        assertTrue(showsText(row(list, 1).findViewById(R.id.feed_like_count), "1"));
        assertNull(shadowOf(main).getNextStartedActivity());

        tap(row(list, 1).findViewById(R.id.feed_like_btn));
        waitFor("the like taken back", () -> !StubBackend.store().itemReactions.getOrDefault("501", Set.of()).contains("1"));
    }

    @Test
    public void feedWithNoNewsOffersToFollowMore() {
        // mario follows only Luca Verdi, who has published nothing
        StubBackend.store().subscriptions.put("1", new ArrayList<>(List.of(Map.of("type", "user", "id", "3"))));
        signIn();
        MainActivity main = launch(MainActivity.class);
        tap(((TabLayout) view(main, R.id.bottom_tab_layout)).getTabAt(1).view);
        waitFor("the follow box", () -> main.findViewById(R.id.feed_follow_container) != null
                && main.findViewById(R.id.feed_follow_container).isShown());
        assertEquals(0, ((RecyclerView) view(main, R.id.fragment_feed_recycler)).getAdapter().getItemCount());
        tap(view(main, R.id.feed_follow_confirm_btn_container));
        assertEquals(EditZoneActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
