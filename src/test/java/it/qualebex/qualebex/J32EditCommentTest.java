/*
 * Opens the options dialog of a comment with a long press and checks which options it offers: two
 * for the user's own comment and one for someone else's. pick does the press and the choice, idles
 * long enough for the action to finish, and returns the dialog's list so its count can be checked
 * afterwards. The edit path reuses the comments screen's write field and send button, and the
 * edited text replaces the stored comment rather than adding a new one.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import it.qualebex.qualebex.ui.content.ContentActivity;
import stub.backend.StubBackend;

/** J32: a long press on my own comment copies or edits it. */
public class J32EditCommentTest extends AppTest {

    /** Presses the comment's row and picks the option at this index of the dialog that opens. */
    static ListView pick(ContentActivity content, String text, int option) {
        longPress(J31CommentsTest.row(content, text).findViewById(R.id.container));
        idle(50);
        // getLatestDialog returns the dialog shown most recently, which is cast to AlertDialog to
        // reach its ListView.
        ListView list = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // Options are tapped by child index, so 0 and 1 must be the dialog's first two rows in the
        // order they are laid out.
        tap(list.getChildAt(option));
        idle(800);
        return list;
    }

    @Test
    public void ownCommentIsCopiedThenEdited() {
        signIn();
        ContentActivity content = J24ReadContentTest.open("101");
        ListView options = pick(content, "Speriamo la finiscano presto.", 0);
        assertEquals(2, options.getCount());
        ClipboardManager clipboard = (ClipboardManager) content.getSystemService(Context.CLIPBOARD_SERVICE);
        // Option 0 put the comment's text on the clipboard as the first item of the primary clip.
        assertEquals("Speriamo la finiscano presto.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        pick(content, "Speriamo la finiscano presto.", 1);
        EditText edit = view(content, R.id.comment_edit);
        assertEquals("Speriamo la finiscano presto.", edit.getText().toString());
        edit.setText("Speriamo la finiscano entro l'estate.");
        tap(view(content, R.id.comment_send_button));
        // comments.get(1) is the second stored comment, the user's own one. The wait ends once its
        // content has changed in place.
        waitFor("the edit", () -> StubBackend.store().comments.get(1).get("content").equals("Speriamo la finiscano entro l'estate."));
        idle(800);
        J31CommentsTest.row(content, "Speriamo la finiscano entro l'estate.");
        // There are still two comments, because an edit adds no entry to the store.
        assertEquals(2, StubBackend.store().comments.size());
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void othersCommentIsOnlyCopied() {
        signIn();
        ContentActivity content = J24ReadContentTest.open("101");
        assertEquals(1, pick(content, "Finalmente, era ora!", 0).getCount());
    }
}
