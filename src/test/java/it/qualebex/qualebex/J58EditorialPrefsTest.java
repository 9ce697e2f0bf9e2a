/*
 * Signs in and opens the editorial preferences grid. It picks the third topic, saves, and then
 * checks that the stub store holds exactly one dislike for user "1" whose nested data id is
 * "sport".
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import java.util.Map;
import org.junit.Test;

import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import stub.backend.StubBackend;

/** J58: on the editorial preferences screen the user picks topics and saves them. */
public class J58EditorialPrefsTest extends AppTest {

    @Test
    public void pickedTopicsAreSaved() {
        signIn();
        EditorialPrefsActivity prefs = launch(EditorialPrefsActivity.class);
        RecyclerView grid = view(prefs, R.id.recycler_prefs);
        waitFor("the topics", () -> grid.getChildCount() > 0);
        assertTrue(showsText(grid, "Cronaca"));
        assertTrue(showsText(grid, "Sport"));
        // Row 2 is the Sport tile.
        tap(J40FeedTest.row(grid, 2));
        tap(view(prefs, R.id.editorialSectedView));
        // The store is read only after the screen is finishing, which the test takes to mean the
        // save has been made.
        waitFor("the save", prefs::isFinishing);
        List<Map<String, Object>> saved = StubBackend.store().dislikes.get("1");
        assertEquals(1, saved.size());
        assertEquals("sport", ((Map<?, ?>) saved.get(0).get("data")).get("id"));
    }
}
