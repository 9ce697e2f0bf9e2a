/*
 * Hearts a comment, reopens the content to check the heart is read back, and then takes the heart
 * back. likes reads the count shown on the row of "Finalmente, era ora!", scrolling to that row on
 * every call, so it always reads the row as it is currently bound.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import java.util.Set;
import org.junit.Test;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.ContentActivity;
import stub.backend.StubBackend;

/** J33: heart a comment, and take the heart back. */
public class J33LikeCommentTest extends AppTest {

    static String likes(ContentActivity content) {
        return ((TextView) J31CommentsTest.row(content, "Finalmente, era ora!").findViewById(R.id.comment_like_count)).getText().toString();
    }

    @Test
    public void heartIsCountedKeptAndTakenBack() {
        signIn();
        ContentActivity content = J24ReadContentTest.open("101");
        assertEquals("0", likes(content));
        tap(J31CommentsTest.row(content, "Finalmente, era ora!").findViewById(R.id.comment_like_btn));
        // getOrDefault with an empty set keeps the wait from hitting a null before the first
        // reaction creates the entry under "1".
        waitFor("the heart", () -> StubBackend.store().commentReactions.getOrDefault("1", Set.of()).contains("1"));
        assertEquals("1", likes(content));

        // opened again, the comment shows the heart that the backend keeps
        content.finish();
        ContentActivity again = J24ReadContentTest.open("101");
        // The Comment tagged on the row reports liked only once the reactions have loaded, so the
        // count is read after this wait.
        waitFor("the reactions", () -> ((Comment) J31CommentsTest.row(again, "Finalmente, era ora!").getTag()).getLiked());
        assertEquals("1", likes(again));
        tap(J31CommentsTest.row(again, "Finalmente, era ora!").findViewById(R.id.comment_like_btn));
        waitFor("the removal", () -> StubBackend.store().commentReactions.get("1").isEmpty());
        assertEquals("0", likes(again));
        // Taking the heart back clears both the stored reaction and the liked flag on the tagged
        // Comment.
        assertTrue(!((Comment) J31CommentsTest.row(again, "Finalmente, era ora!").getTag()).getLiked());
    }
}
