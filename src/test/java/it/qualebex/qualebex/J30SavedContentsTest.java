/*
 * Seeds two bookmarks in the stub store under key "1", then goes from the main screen's fifth
 * bottom tab to the saved contents screen and checks that both items are listed. It opens the
 * first row, removes that item through the bookmark button and its bottom sheet, and checks that
 * the list mine shrank and the screen dropped that title. The list put in the store is the same
 * object the test reads later, so the removal shows up there without reading the store again.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.BookmarksActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import stub.backend.StubBackend;

/** J30: the Menu's saved contents list the user's bookmarks; one is removed. */
public class J30SavedContentsTest extends AppTest {

    @Test
    public void savedContentsListAndRemove() {
        signIn();
        List<Map<String, Object>> mine = new ArrayList<>();
        // Each entry is a mutable HashMap copy of an immutable Map.of. Item 201 carries the larger
        // date value.
        mine.add(new java.util.HashMap<>(Map.of("object_id", "102", "date", 1714600000L)));
        mine.add(new java.util.HashMap<>(Map.of("object_id", "201", "date", 1714700000L)));
        StubBackend.store().likes.put("1", mine);

        MainActivity main = launch(MainActivity.class);
        // getTabAt(4) is the fifth tab, counting from zero, and its view is tapped as a user would
        // tap it.
        tap(((TabLayout) view(main, R.id.bottom_tab_layout)).getTabAt(4).view);
        idle(100);
        tap(view(main, R.id.row_saved_contents));
        Intent next = nextStarted(main);
        assertEquals(BookmarksActivity.class.getName(), next.getComponent().getClassName());
        // launch is given the captured intent, so the activity starts with the same extras the
        // menu row set.
        BookmarksActivity saved = launch(BookmarksActivity.class, next);
        View root = saved.getWindow().getDecorView();
        waitFor("the saved contents", () -> showsText(root, "Festa del porto") && showsText(root, "Mercato coperto, orari estivi"));

        // the newest first: a tap opens it, its bookmark button opens the sheet, whose row removes it
        tap(saved.findViewById(R.id.click_view));
        Intent open = nextStarted(saved);
        assertEquals(ContentActivity.class.getName(), open.getComponent().getClassName());
        ContentActivity content = launch(ContentActivity.class, open);
        waitFor("the saved item", () -> showsText(content.getWindow().getDecorView(), "Musica e stand gastronomici."));
        // The bookmark action is tapped on the saved contents screen, not on the ContentActivity
        // that was just launched.
        tap(saved.findViewById(R.id.action_bookmark_btn));
        idle(100);
        RecyclerView sheet = view(saved, R.id.bottom_sheet_dialog_recycler);
        tap(sheet.getChildAt(0));
        // The wait can read mine because the test holds the same list it put in the store. After
        // the removal, only the entry for 102 is left.
        waitFor("the removal", () -> mine.size() == 1);
        assertEquals("102", mine.get(0).get("object_id"));
        waitFor("the list to update", () -> !showsText(root, "Festa del porto"));
        assertTrue(showsText(root, "Mercato coperto, orari estivi"));
    }
}
