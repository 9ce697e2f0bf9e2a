/*
 * Reports a feed post through its menu: the row's top menu opens a bottom sheet, its "Segnala
 * contenuto" row opens an alert dialog of reasons, and tapping a reason sends the report. The
 * stub's flags list then holds one map with the item id, the reason text and the reporting user
 * id, and a toast confirms. The second test does the same on a newsroom article, which has no
 * author, and picks the first reason.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.ui.activities.MainActivity;
import stub.backend.StubBackend;

/** J43: the user reports a post from its menu in the feed. */
public class J43ReportContentTest extends AppTest {

    @Test
    public void reportFromThePostMenu() {
        MainActivity main = J40FeedTest.openFeed().get();
        RecyclerView list = view(main, R.id.fragment_feed_recycler);
        // Giulia's report "Buca in via Marconi" (item 501)
        tap(J40FeedTest.row(list, 1).findViewById(R.id.profile_top_menu));
        // The sheet is looked up on the main screen, since it opens over the feed and not as a new
        // activity.
        RecyclerView sheet = view(main, R.id.bottom_sheet_dialog_recycler);
        waitFor("the post menu", () -> showsText(sheet, "Segnala contenuto"));
        tap(J42FeedWizardTest.rowWithText(sheet, "Segnala contenuto"));
        waitFor("the reasons", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        // The sixth entry in the reason list is stored as "Spam o scam/truffa"; the first entry,
        // used below, as "Contenuto inappropriato".
        tap(reasons.getListView().getChildAt(5));
        waitFor("the report", () -> !StubBackend.store().flags.isEmpty());
        // The list starts empty, so the first entry is this report.
        Map<String, Object> flag = StubBackend.store().flags.get(0);
        assertEquals("501", flag.get("id"));
        assertEquals("Spam o scam/truffa", flag.get("reason"));
        // The reporter is the signed-in user 1.
        assertEquals("1", flag.get("by"));
        waitFor("the answer", () -> "Segnalazione inviata, grazie".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reportANewsroomArticle() {
        MainActivity main = J40FeedTest.openFeed().get();
        RecyclerView list = view(main, R.id.fragment_feed_recycler);
        // "Nuova pista ciclabile sul lungomare" (item 101), by the newsroom: no author to ask about
        tap(J40FeedTest.row(list, 0).findViewById(R.id.profile_top_menu));
        RecyclerView sheet = view(main, R.id.bottom_sheet_dialog_recycler);
        waitFor("the post menu", () -> showsText(sheet, "Segnala contenuto"));
        // Longer waits here let the sheet and the reason list lay out; getChildAt gives null for a
        // row not yet laid out.
        idle(500);
        tap(J42FeedWizardTest.rowWithText(sheet, "Segnala contenuto"));
        waitFor("the reasons", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        idle(100);
        tap(ShadowAlertDialog.getLatestAlertDialog().getListView().getChildAt(0));
        waitFor("the report", () -> !StubBackend.store().flags.isEmpty());
        assertEquals("101", StubBackend.store().flags.get(0).get("id"));
        assertEquals("Contenuto inappropriato", StubBackend.store().flags.get(0).get("reason"));
    }
}
