/*
 * Reports a comment from two places, the report button on a content's comment row and the top menu
 * of that comment in a profile's stream, and checks the same stored flag and toast in both cases.
 * flagWithSpam is shared and expects the reasons dialog to be open already. text walks a view tree
 * depth-first and returns the first shown TextView whose text equals the given one, or null.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import stub.backend.StubBackend;

/** J34: flag a comment with a reason, from the content's comments or from a profile's stream. */
public class J34ReportCommentTest extends AppTest {

    /** Picks "Spam o scam/truffa" in the reasons dialog, and checks the flag that the backend keeps. */
    static void flagWithSpam() {
        idle(50);
        ListView reasons = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // The reason is picked by position, index 5, but the stored reason is then checked by its
        // text, so a change in the list's order fails the assert.
        tap(reasons.getChildAt(5));
        waitFor("the flag", () -> !StubBackend.store().flags.isEmpty());
        // Only the first flag is read, so the store must start this test with no flags.
        Map<String, Object> flag = StubBackend.store().flags.get(0);
        assertEquals("comment/flag", flag.get("what"));
        assertEquals("1", flag.get("id"));
        assertEquals("101", flag.get("object_id"));
        assertEquals("Spam o scam/truffa", flag.get("reason"));
        idle(100);
        assertEquals("Segnalazione inviata, grazie", ShadowToast.getTextOfLatestToast());
    }

    /** The shown TextView whose text is this one. */
    static View text(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void commentIsFlaggedWithThePickedReason() {
        signIn();
        ContentActivity content = J24ReadContentTest.open("101");
        tap(J31CommentsTest.row(content, "Finalmente, era ora!").findViewById(R.id.comment_report_btn));
        flagWithSpam();
    }

    @Test
    public void commentInAProfileStreamIsFlaggedFromItsMenu() {
        signIn();
        PublicProfileActivity profile = J51PublicProfileTest.openProfile("2");
        View root = profile.getWindow().getDecorView();
        waitFor("her stream", () -> showsText(root, "Buca in via Marconi"));
        androidx.recyclerview.widget.RecyclerView stream = view(profile, R.id.fragment_feed_recycler);
        // Scrolls the stream one position at a time until the comment text shows. The assert ends
        // the search once every position has been tried.
        for (int i = 0; !showsText(root, "Finalmente, era ora!"); i++) {
            assertTrue(i < stream.getAdapter().getItemCount());
            stream.scrollToPosition(i);
            idle(50);
        }
        // J36FollowTagTest.find matches by id and by contained text, so this returns the comment's
        // text view, not yet its whole card.
        View row = J36FollowTagTest.find(root, R.id.feed_user_comment, "Finalmente, era ora!");
        while (row.findViewById(R.id.profile_top_menu) == null) row = (View) row.getParent();
        tap(row.findViewById(R.id.profile_top_menu));
        idle(300);
        View report = text(root, profile.getString(R.string.report_title));
        while (!report.hasOnClickListeners()) report = (View) report.getParent();
        tap(report);
        flagWithSpam();
    }
}
