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
        J40FeedTest.row(list, 1).findViewById(R.id.profile_top_menu).performClick();
        RecyclerView sheet = view(main, R.id.bottom_sheet_dialog_recycler);
        waitFor("the post menu", () -> showsText(sheet, "Segnala contenuto"));
        J42FeedWizardTest.rowWithText(sheet, "Segnala contenuto").performClick();
        waitFor("the reasons", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        reasons.getListView().performItemClick(null, 5, 5);
        waitFor("the report", () -> !StubBackend.store().flags.isEmpty());
        Map<String, Object> flag = StubBackend.store().flags.get(0);
        assertEquals("501", flag.get("id"));
        assertEquals("Spam o scam/truffa", flag.get("reason"));
        assertEquals("1", flag.get("by"));
        waitFor("the answer", () -> "Segnalazione inviata, grazie".equals(ShadowToast.getTextOfLatestToast()));
    }
}
