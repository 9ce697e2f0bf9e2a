/*
 * Adds a post written by user 1 to the stub's seeded items, so it comes first in the feed, then
 * deletes it from its row menu through the "Elimina" entry. Deletion is seen on the stub side as a
 * "deleted" key added to the same map, and on screen as the post leaving the list so the next item
 * moves up to the first row.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.MainActivity;
import stub.backend.StubBackend;

/** J44: the author deletes an own post from its menu in the feed. */
public class J44DeleteOwnPostTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void authorDeletesOwnPost() {
        // Copied into a LinkedHashMap because Map.of is immutable; the stub has to be able to add
        // the "deleted" key, and keeping this reference lets the test see that mark.
        Map<String, Object> mine = new java.util.LinkedHashMap<>(Map.of("id", "901", "model", "Segnalazione Community",
                "title", "Il mio post", "description", "Scritto da Mario.", "zone", "Centro", "user", "1",
                "status", "APPROVED", "created_at", "2024-06-01T10:00:00"));
        // Tagged with a followed topic, so the post passes the feed's filter.
        mine.put("tags", new ArrayList<>(List.of("cronaca")));
        ((List<Object>) StubBackend.store().seed.get("items")).add(mine);
        MainActivity main = J40FeedTest.openFeed().get();
        RecyclerView list = view(main, R.id.fragment_feed_recycler);
        // Its creation time is newer than the other seeded items, which puts it at position 0.
        assertTrue(showsText(J40FeedTest.row(list, 0), "Il mio post"));

        tap(J40FeedTest.row(list, 0).findViewById(R.id.profile_top_menu));
        RecyclerView sheet = view(main, R.id.bottom_sheet_dialog_recycler);
        waitFor("the menu of my post", () -> showsText(sheet, "Elimina"));
        tap(J42FeedWizardTest.rowWithText(sheet, "Elimina"));
        // Polled on the same map object that was seeded.
        waitFor("the deletion", () -> mine.containsKey("deleted"));
        idle(300);
        assertFalse(showsText(list, "Il mio post"));
        // The item that was second moves up to the first row.
        assertTrue(showsText(J40FeedTest.row(list, 0), "Nuova pista ciclabile"));
    }
}
