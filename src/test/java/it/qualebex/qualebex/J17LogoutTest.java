/*
 * Tests the logout from the Menu. askLogout taps the logout row and waits for a new alert dialog,
 * which is then confirmed or dismissed. After confirming, the session is logged out, the sign-in
 * button replaces the logout row, and the GUEST_TOKEN kept in shared preferences must be one of
 * the stub's issued guest tokens. After dismissing, everything stays as it was.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import stub.backend.StubBackend;

/** J17: the user confirms the logout from the menu and is a guest again. */
public class J17LogoutTest extends AppTest {

    private static AlertDialog askLogout(MainActivity main) {
        // The previous dialog is remembered so the wait detects a new one rather than a leftover
        // from signing in.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(view(main, R.id.row_logout));
        waitFor("the logout dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void confirmedLogoutLeavesAGuest() {
        MainActivity main = J13ChangePasswordTest.openMenu();
        AlertDialog dialog = askLogout(main);
        // the dialog asks, and its button names what it does
        assertTrue(showsText(dialog.getWindow().getDecorView(), "Vuoi uscire"));
        assertEquals("Esci", ((TextView) dialog.findViewById(R.id.dialog_confirm_btn)).getText().toString());
        tap(dialog.findViewById(R.id.user_dialog_confirm_btn));
        idle(100);

        assertFalse(QualeBexSession.getInstance(main).isLoggedIn());
        assertTrue(view(main, R.id.signIn_button).isShown());
        assertFalse(view(main, R.id.row_logout).isShown());
        // the guest token that the app holds is one that the backend gave
        String guest = new PreferencesCtrl(RuntimeEnvironment.getApplication()).getSharedPreferences()
                .getString("GUEST_TOKEN", null);
        // A null or app-made token would fail, since only tokens in the stub's guests set pass.
        assertTrue(StubBackend.store().guests.contains(guest));
        // turned, the main screen is closed and made anew, without its menu's avatar
        main.recreate();
        idle(300);
        // a new start finds no user
        QualeBexSession.instance = null;
        assertNull(QualeBexSession.getInstance(main).getUser());
    }

    @Test
    public void dismissedDialogKeepsTheUser() {
        MainActivity main = J13ChangePasswordTest.openMenu();
        AlertDialog dialog = askLogout(main);
        assertNotNull(dialog);
        tap(dialog.findViewById(R.id.user_dialog_dismiss_btn));
        idle(100);
        // The dismiss button closes the dialog and nothing else changes.
        assertFalse(dialog.isShowing());
        assertTrue(QualeBexSession.getInstance(main).isLoggedIn());
        assertTrue(view(main, R.id.row_logout).isShown());
    }
}
