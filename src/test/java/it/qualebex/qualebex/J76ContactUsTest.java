/*
 * Checks the contact screen. mailTo taps a row, unwraps the chooser to its inner ACTION_SENDTO
 * intent and returns the part of its data after the scheme. The first test reaches the screen from
 * the Menu and checks both mail addresses and the WhatsApp link; the second makes the city lookup
 * fail and expects the WhatsApp tap to end in an error toast, a closed progress dialog and no
 * started activity. CitiesCtrl.currentCity is static and shared across tests, so each test clears
 * it first.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.core.controllers.CitiesCtrl;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.settings.ContactUsActivity;
import stub.backend.StubBackend;

/** J76: the Menu's contact screen mails the newsroom or the advertising office, or opens WhatsApp. */
public class J76ContactUsTest extends AppTest {

    static String mailTo(ContactUsActivity screen, int row) {
        tap(view(screen, row));
        Intent chooser = nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The scheme-specific part keeps the query string, so callers match the address with
        // startsWith and a trailing "?".
        return mail.getData().getSchemeSpecificPart();
    }

    @Test
    public void mailAndWhatsAppReachTheNewsroom() {
        // Clearing the static city makes the screen fetch it again instead of reusing one left by
        // an earlier test.
        CitiesCtrl.currentCity = null;
        onBoardingSeen();
        SettingsFragment menu = J73MenuTest.openMenu();
        tap(menu.getView().findViewById(R.id.row_contact_us));
        Intent contact = nextStarted(menu.getActivity());
        assertEquals(ContactUsActivity.class.getName(), contact.getComponent().getClassName());
        ContactUsActivity screen = launch(ContactUsActivity.class, contact);

        assertTrue(mailTo(screen, R.id.uvEmail).startsWith("info@portal.example?"));
        assertTrue(mailTo(screen, R.id.uvAd).startsWith("adv@portal.example?"));

        tap(view(screen, R.id.uvWhatsApp));
        // The chat starts only after the city is fetched, so the test waits for it instead of
        // reading it at once.
        waitFor("the chat", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chat = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // Ancona's number, the app's own city
        assertEquals("https://wa.me/39071000000", chat.getDataString());
        // The progress dialog shown during the fetch must be dismissed once the chat is opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unknownCityClosesTheProgressAndSaysSo() {
        CitiesCtrl.currentCity = null;
        ContactUsActivity screen = launch(ContactUsActivity.class);
        // the screen's first fetch of the city is in
        waitFor("the city", () -> CitiesCtrl.currentCity != null);
        StubBackend.stop();
        // Cleared again so the WhatsApp tap has to fetch the city and runs into the stopped
        // backend.
        CitiesCtrl.currentCity = null;
        tap(view(screen, R.id.uvWhatsApp));
        waitFor("the error", () -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.error_loading), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With no city known, no chat is started at all.
        assertNull(nextStarted(screen));
    }
}
