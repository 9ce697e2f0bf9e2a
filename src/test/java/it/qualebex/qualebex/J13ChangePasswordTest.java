/*
 * Tests the change-password form of a signed-in user. Each test signs in, opens the Menu tab, taps
 * the change-password row and fills the old, new and repeated password fields, then checks toasts,
 * whether the screen finishes, and the password in the stub's first user record. openMenu and
 * openRow are package-visible and are reused by the profile, avatar, delete and logout tests.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.ui.activities.ChangePasswordActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import stub.backend.StubBackend;

/** J13: a signed-in user changes the password. */
public class J13ChangePasswordTest extends AppTest {

    /** Signs mario.rossi in and opens the Menu tab. */
    static MainActivity openMenu() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        // The tab at index 4, the fifth, is the one the doc comment calls Menu; idle lets its
        // fragment appear before rows are looked up.
        tap(((TabLayout) view(main, R.id.bottom_tab_layout)).getTabAt(4).view);
        idle(100);
        return main;
    }

    /** Taps a menu row and opens the screen that it starts. */
    static <T extends android.app.Activity> T openRow(MainActivity main, int row, Class<T> type) {
        View rowView = view(main, row);
        tap(rowView);
        Intent next = nextStarted(main);
        // The started class is checked before launching, so a wrong row fails here and not inside
        // launch.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    private static ChangePasswordActivity fill(String old, String password, String again) {
        ChangePasswordActivity activity = openRow(openMenu(), R.id.row_change_password, ChangePasswordActivity.class);
        ((EditText) view(activity, R.id.change_old_password)).setText(old);
        ((EditText) view(activity, R.id.change_password_1)).setText(password);
        ((EditText) view(activity, R.id.change_password_2)).setText(again);
        tap(view(activity, R.id.change_password_confirm_btn));
        return activity;
    }

    private static Object password() {
        // The first stored user is the one signIn signs in.
        return StubBackend.store().users.get(0).get("password");
    }

    @Test
    public void newPasswordIsSavedAndTheFormCloses() {
        ChangePasswordActivity activity = fill("Password1", "NuovaPass2", "NuovaPass2");
        waitFor("the answer", activity::isFinishing);
        assertEquals("NuovaPass2", password());
        assertEquals("Password modificata", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongOldPasswordKeepsTheFormOpen() {
        ChangePasswordActivity activity = fill("Sbagliata9", "NuovaPass2", "NuovaPass2");
        waitFor("the answer", () -> ShadowToast.showedToast("La password attuale non è corretta"));
        assertFalse(activity.isFinishing());
        assertEquals("Password1", password());
    }

    @Test
    public void formRulesStopTheRequest() {
        ChangePasswordActivity activity = fill("Password1", "NuovaPass2", "NuovaPass3");
        // The toast is read right after the tap with no wait, so the mismatch is caught by the
        // form before any request.
        assertEquals(activity.getString(R.string.not_equals_password), ShadowToast.getTextOfLatestToast());
        ((EditText) view(activity, R.id.change_password_1)).setText("soloLettere");
        ((EditText) view(activity, R.id.change_password_2)).setText("soloLettere");
        tap(view(activity, R.id.change_password_confirm_btn));
        // A password of letters alone breaks the form's password rule.
        assertEquals(activity.getString(R.string.insert_valid_password), ShadowToast.getTextOfLatestToast());
        idle(200);
        assertFalse(activity.isFinishing());
        // After idling, the stored password is still "Password1", so neither refused attempt
        // reached the stub.
        assertEquals("Password1", password());
    }
}
