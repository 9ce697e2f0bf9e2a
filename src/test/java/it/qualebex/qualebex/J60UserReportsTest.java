package it.qualebex.qualebex;

import static org.junit.Assert.assertTrue;

import android.view.View;
import org.junit.Test;

import it.qualebex.qualebex.ui.profile.UserArticlesFragment;

/** J60: a user's published reports are listed. */
public class J60UserReportsTest extends AppTest {

    @Test
    public void reportsOfAnotherUser() {
        signIn();
        View root = J59BadgesTest.host(UserArticlesFragment.getInstance("2"));
        waitFor("the reports", () -> showsText(root, "Lampione spento in piazza Cavour"));
        assertTrue(showsText(root, "Buca in via Marconi"));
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
