/*
 * Hosts UserArticlesFragment through J59BadgesTest.host for two ids. Another user, "2", has
 * published reports that are listed and open ContentActivity. The signed-in user's own id, "1",
 * has none, so the empty-list title and hint appear.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import org.junit.Test;

import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.profile.UserArticlesFragment;

/** J60: a user's published reports are listed. */
public class J60UserReportsTest extends AppTest {

    @Test
    public void reportsOfAnotherUser() {
        signIn();
        UserArticlesFragment reports = UserArticlesFragment.getInstance("2");
        View root = J59BadgesTest.host(reports);
        waitFor("the reports", () -> showsText(root, "Lampione spento in piazza Cavour"));
        assertTrue(showsText(root, "Buca in via Marconi"));
        // a published report opens its page
        tap(J42FeedWizardTest.rowWithText(reports.getRecyclerView(), "Buca in via Marconi").findViewById(R.id.click_view));
        // The content page is started from the fragment's host activity, so the intent is read
        // from there.
        android.content.Intent page = nextStarted(reports.getActivity());
        assertEquals(ContentActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void ownProfileWithoutReportsSaysSo() {
        signIn();
        View root = J59BadgesTest.host(UserArticlesFragment.getInstance("1"));
        // his own id is asked as "my reports", and the empty list speaks to him
        waitFor("the empty message", () -> showsText(root, "Nessuna segnalazione"));
        assertTrue(showsText(root, "Qui troverai le tue segnalazioni"));
    }
}
