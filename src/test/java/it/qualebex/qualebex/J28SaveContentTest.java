/*
 * Drives the bookmark button of an opened content and of a home block, then checks both the likes
 * stored by the stub backend and the message the screen shows. clickBookmark is shared by both
 * checks. It scrolls the comments list one position at a time until the footer's bookmark button
 * is bound, waits for the icon to leave its dimmed state, and then taps the description. Every
 * test signs in before it opens a screen. The second tap on the same footer relies on the first
 * bookmark still being stored, since that tap takes it away.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import stub.backend.StubBackend;

/** J28: bookmark a content from its footer; a message confirms. */
public class J28SaveContentTest extends AppTest {

    /** Taps the article footer's bookmark button. */
    static void clickBookmark(ContentActivity content) {
        RecyclerView recycler = view(content, R.id.comments_recycler);
        // The loop has no upper bound. It stops only when a bookmark_btn is found among the
        // recycler's attached children, and each pass scrolls one position further and idles
        // briefly so the rows can bind.
        for (int i = 0; recycler.findViewById(R.id.bookmark_btn) == null; i++) {
            recycler.scrollToPosition(i);
            idle(20);
        }
        // a tap while the saved state loads (the bookmark dimmed) is ignored
        waitFor("the saved state", () -> recycler.findViewById(R.id.bookmark_img).getAlpha() == 1f);
        // The description view is tapped, not bookmark_btn itself, so this relies on a tap on the
        // description reaching the bookmark action.
        tap(recycler.findViewById(R.id.bookmark_desc));
    }

    @Test
    public void footerBookmarkSavesTheArticle() {
        signIn();
        ContentActivity content = J24ReadContentTest.open("101");
        clickBookmark(content);
        // getOrDefault with an empty list keeps the wait from hitting a null before the first like
        // creates the entry under key "1".
        waitFor("the bookmark", () -> StubBackend.store().likes.getOrDefault("1", java.util.List.of()).size() == 1);
        assertEquals("101", StubBackend.store().likes.get("1").get(0).get("object_id"));
        // The idle leaves time for the confirmation to be set before its text is read.
        idle(200);
        assertEquals(content.getString(R.string.added_to_favourite), ((TextView) view(content, R.id.message)).getText().toString());
        // the confirmation slides in over the screen
        View toaster = view(content, R.id.toaster);
        assertTrue(toaster.getHeight() > 0 && toaster.getAnimation() != null);

        // A second tap on the same footer takes the bookmark back. The wait expects the list under
        // "1" to be empty rather than missing, so the entry from the first tap must still be
        // there.
        clickBookmark(content);
        waitFor("the removal", () -> StubBackend.store().likes.get("1").isEmpty());
        idle(200);
        assertEquals(content.getString(R.string.removed_from_favourite), ((TextView) view(content, R.id.message)).getText().toString());
    }

    @Test
    public void homeBlockBookmarkSavesTheItem() {
        signIn();
        // the first-time tours are done (while one shows, the home doesn't page)
        new PreferencesCtrl(RuntimeEnvironment.getApplication()).getEditor()
                .putBoolean("DISCOVER_HOME_TIP", true).putBoolean("DISCOVER_LIKE_TIP", true).commit();
        MainActivity main = launch(MainActivity.class);
        waitFor("a bookmark button on the home", () -> main.findViewById(R.id.bookmark_btn) != null
                && main.findViewById(R.id.bookmark_btn).isShown() && main.findViewById(R.id.bookmark_img).getAlpha() == 1f);
        // the home's blocks keep coming in and rebinding the footers: the user taps once it is settled
        idle(500);
        // the first block is the headline: the user swipes up to the next block, which has the footer
        ViewPager pager = view(main, R.id.fragment_block_viewpager);
        // The negative vertical fraction makes this an upward drag, and the assert below checks
        // that it landed on item 1.
        swipe(pager, 0, -0.6f);
        // the page settles before the user taps it
        idle(500);
        assertEquals(1, pager.getCurrentItem());
        // findViewById on the activity returns the first bookmark_desc in its hierarchy, which
        // after the swipe is expected to be on the shown block.
        tap(main.findViewById(R.id.bookmark_desc));
        waitFor("the bookmark", () -> !StubBackend.store().likes.getOrDefault("1", java.util.List.of()).isEmpty());
        idle(200);
        assertEquals(main.getString(R.string.added_to_favourite), ((TextView) view(main, R.id.message)).getText().toString());
    }
}
