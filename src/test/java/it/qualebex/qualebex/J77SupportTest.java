/*
 * Checks the Menu's support links. The first test follows the privacy row to a browser intent and
 * the support row to SupportActivity, whose FAQ row opens a web page and whose mail row opens a
 * chooser around an ACTION_SEND mail with one address and a tagged text. The second test taps the
 * screen's main view five times and expects a hidden density line to appear.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.SupportActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;

/** J77: from the Menu, the support screen (FAQ, support mail) and the privacy policy. */
public class J77SupportTest extends AppTest {

    @Test
    public void faqSupportMailAndPrivacyOpen() {
        onBoardingSeen();
        SettingsFragment menu = J73MenuTest.openMenu();
        tap(menu.getView().findViewById(R.id.row_privacy_row));
        Intent privacy = nextStarted(menu.getActivity());
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://news-portal.example/privacy-applicazioni", privacy.getDataString());

        tap(menu.getView().findViewById(R.id.row_support));
        Intent support = nextStarted(menu.getActivity());
        assertEquals(SupportActivity.class.getName(), support.getComponent().getClassName());
        SupportActivity screen = launch(SupportActivity.class, support);

        tap(view(screen, R.id.faq));
        assertEquals("http://www.news-portal.example/faq/applicazione", nextStarted(screen).getDataString());

        tap(view(screen, R.id.support_email));
        // The chooser is unwrapped through EXTRA_INTENT; only the inner send intent is checked.
        Intent mail = nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Only the bracketed tag is checked, so the rest of the body may change freely.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("[SampleApp/7.0.4.1/197]"));
    }

    @Test
    public void fiveTapsRevealTheDisplayLine() {
        SupportActivity screen = launch(SupportActivity.class);
        // Four taps must leave the line hidden, so on a new screen the reveal happens exactly on
        // the fifth tap.
        for (int i = 0; i < 4; i++) {
            tap(view(screen, R.id.main));
        }
        assertFalse(view(screen, R.id.density).isShown());
        tap(view(screen, R.id.main));
        // The density must appear as the name of the test device's configured density.
        assertTrue(showsText(screen.getWindow().getDecorView(), "Density: xhdpi"));
    }
}
