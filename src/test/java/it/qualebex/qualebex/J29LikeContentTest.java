/*
 * Checks that a heart on a content screen likes an item. Each test signs in, opens an item through
 * J24ReadContentTest.open and taps a like button, then waits until the stub backend's
 * itemReactions set for that item id contains user "1". The toolbar tests also check the counter.
 * Footer hearts are found by scrolling the comments list until a like_btn view is bound.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.ui.content.ContentActivity;
import stub.backend.StubBackend;

/** J29: heart a reader's post from the content toolbar; the counter updates. */
public class J29LikeContentTest extends AppTest {

    @Test
    public void toolbarHeartAddsTheReaction() {
        signIn();
        ContentActivity content = J24ReadContentTest.open("501");
        // Item 501 starts with no reactions, so its counter is hidden before the tap; after the
        // tap it must read 1 and be shown.
        assertTrue(!content.toolbar.likeCount.isShown());
        tap(content.toolbar.likeButton);
        // getOrDefault with an empty set keeps the check false, instead of throwing, while 501 has
        // no reaction entry yet.
        waitFor("the reaction", () -> StubBackend.store().itemReactions.getOrDefault("501", java.util.Set.of()).contains("1"));
        assertEquals("1", content.toolbar.likeCount.getText().toString());
        assertTrue(content.toolbar.likeCount.isShown());
    }

    @Test
    public void failedReactionIsUndone() {
        signIn();
        ContentActivity content = J24ReadContentTest.open("501");
        // With the backend stopped the reaction request fails, so a toast appears and the counter
        // must stay at "0" and hidden.
        StubBackend.stop();
        tap(content.toolbar.likeButton);
        waitFor("the error", () -> ShadowToast.shownToastCount() > 0);
        assertTrue(!content.toolbar.likeCount.isShown());
        assertEquals("0", content.toolbar.likeCount.getText().toString());
    }

    @Test
    public void articleFooterHeartAddsTheReaction() {
        signIn();
        ContentActivity content = J24ReadContentTest.open("102");
        RecyclerView recycler = view(content, R.id.comments_recycler);
        // Rows are only bound near the visible area, so positions are tried from 0 upward until a
        // heart exists; the loop has no upper bound.
        for (int i = 0; recycler.findViewById(R.id.like_btn) == null; i++) {
            recycler.scrollToPosition(i);
            idle(20);
        }
        tap(recycler.findViewById(R.id.like_btn));
        waitFor("the reaction", () -> StubBackend.store().itemReactions.getOrDefault("102", java.util.Set.of()).contains("1"));
    }

    @Test
    public void footerHeartOfAnotherArticleLikesItToo() {
        signIn();
        tap(footerHeart(J24ReadContentTest.open("102")));
        waitFor("the first reaction", () -> StubBackend.store().itemReactions.getOrDefault("102", java.util.Set.of()).contains("1"));
        // a second article's heart starts unliked: its tap adds a like, not an unlike
        tap(footerHeart(J24ReadContentTest.open("103")));
        waitFor("the second reaction", () -> StubBackend.store().itemReactions.getOrDefault("103", java.util.Set.of()).contains("1"));
        // Article 102's like must still be there, so the second tap changed only article 103.
        assertTrue(StubBackend.store().itemReactions.get("102").contains("1"));
    }

    /** The heart of the article's footer, scrolled into the comments list. */
    private static View footerHeart(ContentActivity content) {
        RecyclerView recycler = view(content, R.id.comments_recycler);
        for (int i = 0; recycler.findViewById(R.id.like_btn) == null; i++) {
            recycler.scrollToPosition(i);
            idle(20);
        }
        return recycler.findViewById(R.id.like_btn);
    }
}
