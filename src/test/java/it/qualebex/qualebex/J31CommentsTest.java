package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import org.junit.Test;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.activities.SignInActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import stub.backend.StubBackend;

/** J31: read the comments of a content, write one and reply to another. */
public class J31CommentsTest extends AppTest {

    /** Scrolls the content's list until the row of the comment with this text shows, and returns it. */
    static View row(ContentActivity content, String text) {
        RecyclerView recycler = view(content, R.id.comments_recycler);
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            idle(20);
            for (int c = 0; c < recycler.getChildCount(); c++) {
                View child = recycler.getChildAt(c);
                if (child.getTag() instanceof Comment && ((Comment) child.getTag()).getContent().equals(text)) {
                    return child;
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static Map<String, Object> last() {
        return StubBackend.store().comments.get(StubBackend.store().comments.size() - 1);
    }

    @Test
    public void signedInUserReadsWritesAndReplies() {
        signIn();
        ContentActivity content = J24ReadContentTest.open("101");
        assertTrue(showsText(row(content, "Finalmente, era ora!"), "Giulia"));
        row(content, "Speriamo la finiscano presto.");
        EditText edit = view(content, R.id.comment_edit);
        edit.setText("Bella notizia");
        view(content, R.id.comment_send_button).performClick();
        waitFor("the comment", () -> StubBackend.store().comments.size() == 3);
        idle(200);
        assertEquals("0", last().get("parent"));
        row(content, "Bella notizia");
        assertEquals("", edit.getText().toString());

        row(content, "Finalmente, era ora!").findViewById(R.id.comment_reply).performClick();
        assertTrue(view(content, R.id.reply_toolbar).isShown());
        edit.setText("Anche secondo me");
        view(content, R.id.comment_send_button).performClick();
        waitFor("the reply", () -> StubBackend.store().comments.size() == 4);
        idle(200);
        assertEquals("1", last().get("parent"));
        assertTrue(showsText(row(content, "Anche secondo me"), "Giulia"));
        assertTrue(!view(content, R.id.reply_toolbar).isShown());
    }

    @Test
    public void guestIsSentToSignInToWrite() {
        ContentActivity content = J24ReadContentTest.open("101");
        row(content, "Finalmente, era ora!");
        View lock = view(content, R.id.login_lock_view);
        assertTrue(lock.isShown());
        lock.performClick();
        assertEquals(SignInActivity.class.getName(), nextStarted(content).getComponent().getClassName());
    }
}
