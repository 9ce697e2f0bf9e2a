/*
 * Exercises reading, writing and replying to comments on a content, for a signed-in user and for a
 * guest, and checks the comment count on a feed card afterwards. The helpers are also called by
 * other test classes. row finds a comment's row through the Comment tagged on it, scrollToField
 * drags the list until the send button is fully on screen, and last reads the newest stored
 * comment. These tests start with two stored comments, so each new comment or reply is awaited as
 * the next size.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import org.junit.Test;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SignInActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import stub.backend.StubBackend;

/** J31: read the comments of a content, write one and reply to another. */
public class J31CommentsTest extends AppTest {

    /** Scrolls the content's list until the row of the comment with this text shows, and returns it. */
    static View row(ContentActivity content, String text) {
        RecyclerView recycler = view(content, R.id.comments_recycler);
        // The search scrolls one adapter position at a time and checks every attached child.
        // scrollToPosition only makes a position visible, and the wanted row may be any of the
        // bound children.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            idle(20);
            for (int c = 0; c < recycler.getChildCount(); c++) {
                View child = recycler.getChildAt(c);
                // Only rows tagged with a Comment are matched, and the text must equal the
                // comment's content exactly.
                if (child.getTag() instanceof Comment && ((Comment) child.getTag()).getContent().equals(text)) {
                    return child;
                }
            }
        }
        // This is reached only after every adapter position has been scrolled to without a match.
        throw new AssertionError("no row shows " + text);
    }

    /** Scrolls the content's list with a finger until the field to write a comment is in reach. */
    static void scrollToField(ContentActivity content) {
        RecyclerView recycler = view(content, R.id.comments_recycler);
        View send = view(content, R.id.comment_send_button);
        // The assert fails the test once ten drags of 0.3 of the list have not brought the button
        // into reach.
        for (int i = 0; !inReach(send); i++) {
            assertTrue("no field to write a comment", i < 10);
            swipe(recycler, 0, -0.3f);
        }
    }

    static boolean inReach(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A view is in reach when it is shown and its bottom edge lies inside the root view. For
        // example, with a root 1920 high, a view at y 1800 that is 100 high ends at 1900 and
        // counts, while one at y 1850 ends at 1950 and does not.
        return view.isShown() && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    static Map<String, Object> last() {
        // This takes the last element of the store's comments list, so the list must not be empty.
        return StubBackend.store().comments.get(StubBackend.store().comments.size() - 1);
    }

    @Test
    public void signedInUserReadsWritesAndReplies() {
        signIn();
        ContentActivity content = J24ReadContentTest.open("101");
        assertTrue(showsText(row(content, "Finalmente, era ora!"), "Giulia"));
        // The row is looked up only so that it gets scrolled to and bound; the returned view is
        // not used.
        row(content, "Speriamo la finiscano presto.");
        EditText edit = view(content, R.id.comment_edit);
        edit.setText("Bella notizia");
        tap(view(content, R.id.comment_send_button));
        waitFor("the comment", () -> StubBackend.store().comments.size() == 3);
        idle(200);
        // A top-level comment is stored with parent "0".
        assertEquals("0", last().get("parent"));
        row(content, "Bella notizia");
        // Once the comment is posted, the field is cleared.
        assertEquals("", edit.getText().toString());

        tap(row(content, "Finalmente, era ora!").findViewById(R.id.comment_reply));
        assertTrue(view(content, R.id.reply_toolbar).isShown());
        scrollToField(content);
        edit.setText("Anche secondo me");
        tap(view(content, R.id.comment_send_button));
        waitFor("the reply", () -> StubBackend.store().comments.size() == 4);
        idle(200);
        // The reply is stored with parent "1", the id under which J34 flags the comment
        // "Finalmente, era ora!".
        assertEquals("1", last().get("parent"));
        assertTrue(showsText(row(content, "Anche secondo me"), "Giulia"));
        // Sending the reply also closes the reply toolbar.
        assertTrue(!view(content, R.id.reply_toolbar).isShown());
    }

    @Test
    public void firstCommentIsWrittenUnderAnItemWithoutComments() {
        signIn();
        ContentActivity content = J24ReadContentTest.open("102");
        // the user scrolls down to the comments, where the field to write comes up
        scrollToField(content);
        // On an item without comments, the list shows the empty text instead of rows.
        assertTrue(showsText(view(content, R.id.comments_recycler), "Ancora nessun commento"));
        EditText edit = view(content, R.id.comment_edit);
        tap(edit);
        edit.setText("Era ora");
        tap(view(content, R.id.comment_send_button));
        waitFor("the comment", () -> StubBackend.store().comments.size() == 3);
        // The new comment is stored against item 102, the one that was opened.
        assertEquals("102", last().get("item"));
        idle(200);
        row(content, "Era ora");
    }

    @Test
    public void guestIsSentToSignInToWrite() {
        ContentActivity content = J24ReadContentTest.open("101");
        row(content, "Finalmente, era ora!");
        View lock = view(content, R.id.login_lock_view);
        assertTrue(lock.isShown());
        tap(lock);
        assertEquals(SignInActivity.class.getName(), nextStarted(content).getComponent().getClassName());
    }

    @Test
    public void twoCommentsOnAnArticleFromTheFeedAddTwoToItsCard() {
        // This test does not call signIn and starts from the feed.
        MainActivity main = J40FeedTest.openFeed().get();
        RecyclerView feed = view(main, R.id.fragment_feed_recycler);
        // the card of the article "Nuova pista ciclabile sul lungomare", which has two comments
        assertTrue(showsText(J40FeedTest.row(feed, 0), "Nuova pista ciclabile sul lungomare"));
        TextView count = J40FeedTest.row(feed, 0).findViewById(R.id.feed_comment_count);
        assertEquals("2", count.getText().toString());
        tap(J40FeedTest.row(feed, 0));
        ContentActivity content = launch(ContentActivity.class, nextStarted(main));
        // The content counts as loaded once its progress view is GONE, and only then are rows
        // searched.
        waitFor("the article", () -> content.progressView.getVisibility() == View.GONE);
        row(content, "Finalmente, era ora!");
        scrollToField(content);
        EditText edit = view(content, R.id.comment_edit);
        edit.setText("Bella notizia");
        tap(view(content, R.id.comment_send_button));
        waitFor("the first comment", () -> StubBackend.store().comments.size() == 3);
        idle(200);
        row(content, "Bella notizia");
        scrollToField(content);
        edit.setText("Ci andrò in bici");
        tap(view(content, R.id.comment_send_button));
        waitFor("the second comment", () -> StubBackend.store().comments.size() == 4);
        idle(200);
        // back on the feed, the card counts both new comments
        count = J40FeedTest.row(feed, 0).findViewById(R.id.feed_comment_count);
        assertEquals("4", count.getText().toString());
    }
}
