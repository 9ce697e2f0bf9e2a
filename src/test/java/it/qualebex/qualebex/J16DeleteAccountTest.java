/*
 * Tests account deletion. confirmWith opens the profile, taps the delete row, launches
 * DeleteAccountActivity, types the password, taps confirm and then the confirm button of the alert
 * dialog this opens. The checks look for a stored user with id "1", the session's logged-in state
 * (also after the session singleton is cleared), the MainActivity started on success, and the
 * toasts.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import stub.backend.StubBackend;

/** J16: the user deletes the account, confirming with the password; the session is wiped. */
public class J16DeleteAccountTest extends AppTest {

    private static DeleteAccountActivity confirmWith(String password) {
        ProfileActivity profile = J14EditProfileTest.openProfile();
        tap(view(profile, R.id.row_delete_account));
        // The intent's target is checked before it is launched.
        Intent next = nextStarted(profile);
        assertEquals(DeleteAccountActivity.class.getName(), next.getComponent().getClassName());
        DeleteAccountActivity activity = launch(DeleteAccountActivity.class, next);
        ((EditText) view(activity, R.id.delete_account_password)).setText(password);
        tap(view(activity, R.id.delete_account_confirm_btn));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The request goes out only from the dialog's confirm button, not from the first tap.
        tap(dialog.findViewById(R.id.user_dialog_confirm_btn));
        return activity;
    }

    @Test
    public void confirmedDeletionRemovesTheUserAndTheSession() {
        DeleteAccountActivity activity = confirmWith("Password1");
        waitFor("the main screen", activity::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(activity.getString(R.string.account_deleted), ShadowToast.getTextOfLatestToast());
        // No stored user keeps id "1".
        assertTrue(StubBackend.store().users.stream().noneMatch(u -> "1".equals(u.get("id"))));
        assertFalse(QualeBexSession.getInstance(activity).isLoggedIn());
        // the next start finds no user either
        QualeBexSession.instance = null;
        assertFalse(QualeBexSession.getInstance(activity).isLoggedIn());
    }

    @Test
    public void wrongPasswordKeepsTheAccountAndTheSession() {
        DeleteAccountActivity activity = confirmWith("Sbagliata9");
        waitFor("the answer", () -> ShadowToast.showedToast("Password errata"));
        idle(200);
        assertFalse(activity.isFinishing());
        assertTrue(StubBackend.store().users.stream().anyMatch(u -> "1".equals(u.get("id"))));
        assertTrue(QualeBexSession.getInstance(activity).isLoggedIn());
    }

    @Test
    public void emptyPasswordAsksNothing() {
        ProfileActivity profile = J14EditProfileTest.openProfile();
        tap(view(profile, R.id.row_delete_account));
        DeleteAccountActivity activity = launch(DeleteAccountActivity.class, nextStarted(profile));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(view(activity, R.id.delete_account_confirm_btn));
        // The same latest dialog before and after the tap shows that an empty password opens no
        // confirmation.
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        idle(200);
        assertTrue(StubBackend.store().users.stream().anyMatch(u -> "1".equals(u.get("id"))));
        assertTrue(QualeBexSession.getInstance(activity).isLoggedIn());
    }
}
