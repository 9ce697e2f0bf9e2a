/*
 * Follows and unfollows a content's topics, and opens a topic's channel from a link in the text,
 * checked against the subscriptions the stub backend keeps. find comes in two forms. The
 * ContentActivity form scrolls the comments list position by position and runs the tree form at
 * each step, and the tree form walks depth-first for a shown view with the given id and, when text
 * is given, containing that text. tapText and tapAt send a real down and up touch pair at a
 * computed point, and other test classes reuse find and tapAt.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import stub.backend.StubBackend;

/** J36: follow or unfollow a content's topics, and open a topic's channel from the text. */
public class J36FollowTagTest extends AppTest {

    /** Scrolls the content until a shown view with this id and (for a TextView) text appears. */
    static View find(ContentActivity content, int id, String text) {
        RecyclerView recycler = view(content, R.id.comments_recycler);
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            idle(20);
            View found = find(recycler, id, text);
            if (found != null) return found;
        }
        throw new AssertionError("not shown: " + text);
    }

    static View find(View root, int id, String text) {
        // With text given, the matched view must be a TextView or the cast throws. With null, any
        // shown view with the id matches. The check is contains rather than equals, so part of the
        // text is enough.
        if (root.getId() == id && root.isShown() && (text == null || ((TextView) root).getText().toString().contains(text))) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the text view with a finger where the word lies (a link in the text). */
    static void tapText(TextView view, String word) {
        // indexOf gives -1 when the word is missing, so callers must pass a word that is in the
        // text.
        int at = view.getText().toString().indexOf(word);
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(at);
        // Line top and bottom are layout coordinates, and adding the total top padding moves them
        // into the view's own coordinates.
        int top = view.getTotalPaddingTop() + layout.getLineTop(line), bottom = view.getTotalPaddingTop() + layout.getLineBottom(line);
        // Asks the parents to scroll the line onto the screen before the view's position in the
        // window is read.
        view.requestRectangleOnScreen(new Rect(0, top, view.getWidth(), bottom), true);
        idle(50);
        // x is the middle of the word's first character, halfway between the positions of offsets
        // at and at+1. For example, 40 and 52 give 46, plus the left padding. The view's own
        // scroll is subtracted on both axes.
        tapAt(view, view.getTotalPaddingLeft() - view.getScrollX() + (layout.getPrimaryHorizontal(at) + layout.getPrimaryHorizontal(at + 1)) / 2,
                (top + bottom) / 2f - view.getScrollY());
    }

    /** Taps with a finger at a point of the view (in its own coordinates). */
    static void tapAt(View view, float x, float y) {
        assertTrue("not shown", view.isShown());
        int[] origin = new int[2];
        // Adding the view's location turns the point into window coordinates, because the events
        // are dispatched to the root view.
        view.getLocationInWindow(origin);
        x += origin[0];
        y += origin[1];
        View root = view.getRootView();
        assertTrue("the point lies outside its window", x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        long down = SystemClock.uptimeMillis();
        // Both events carry the same down time, as the events of a single gesture do.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(20);
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    static boolean follows(String tag) {
        // This expects an entry under "1" in the subscriptions store, and the tests call it only
        // after signing in.
        for (Map<String, Object> s : StubBackend.store().subscriptions.get("1"))
            if (tag.equals(s.get("id"))) return true;
        return false;
    }

    static View tagRow(ContentActivity content, String title) {
        // The row is the parent of the tag's title view, so the follow and unfollow containers are
        // searched within that row only.
        return (View) find(content, R.id.tag_title, title).getParent();
    }

    @Test
    public void topicsAreFollowedUnfollowedAndOpened() {
        signIn();
        ContentActivity content = J24ReadContentTest.open("101");
        View politica = find(tagRow(content, "Politica"), R.id.tag_btn_follow_container, null);
        tap(politica);
        waitFor("the follow", () -> follows("politica"));
        assertTrue(find(tagRow(content, "Politica"), R.id.tag_btn_unfollow_container, null) != null);

        tap(find(tagRow(content, "Cronaca"), R.id.tag_btn_unfollow_container, null));
        waitFor("the unfollow", () -> !follows("cronaca"));
        assertTrue(find(tagRow(content, "Cronaca"), R.id.tag_btn_follow_container, null) != null);
    }

    @Test
    public void withNothingToFollowTheTextLinksTheTopicChannels() {
        ((java.util.List<?>) StubBackend.store().seed.get("zones")).clear();
        ((java.util.List<?>) StubBackend.store().seed.get("tags")).clear();
        ContentActivity content = J24ReadContentTest.open("101");
        TextView tags = (TextView) find(content, R.id.content_text, "Politica");
        tapText(tags, "Politica");
        assertEquals(ChannelActivity.class.getName(), nextStarted(content).getComponent().getClassName());
    }
}
