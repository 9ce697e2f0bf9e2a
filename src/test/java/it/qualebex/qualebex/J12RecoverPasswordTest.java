/*
 * Drives the reset-password screen under Robolectric against the stub backend. Each test opens the
 * screen from a bare activity and asks for a code by e-mail or phone. It then reads the code that
 * the stub recorded in its pins map under that address, types it into six boxes and submits a new
 * password. openReset, typeCode and enterCode run in that order, and the later helpers rely on the
 * request the earlier one sent. The checks look at the intent started on finish, at toasts, and at
 * the password held in the stub's user record.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.activities.SignInActivity;
import stub.backend.StubBackend;

/** J12: recover a forgotten password: a code by e-mail, a new password, back to sign-in. */
public class J12RecoverPasswordTest extends AppTest {

    /**
     * Key under which the stub stores the pin, and the "e_mail" value that mario() matches.
     */
    static final String EMAIL = "mario.rossi@example.com";

    private static ResetPasswordActivity openReset() {
        return openReset(ResetPasswordActivity.ResetType.EMAIL);
    }

    private static ResetPasswordActivity openReset(ResetPasswordActivity.ResetType type) {
        // A plain activity serves as the caller, so openResetPassword has a context to start from;
        // the intent it starts is then taken with nextStarted and launched as the real screen.
        Activity signIn = Robolectric.buildActivity(Activity.class).setup().get();
        ResetPasswordActivity.openResetPassword(type, "", signIn);
        return launch(ResetPasswordActivity.class, nextStarted(signIn));
    }

    /** Asks for a code for the address, and types the given one into the six boxes. */
    private static void typeCode(ResetPasswordActivity activity, String email, String code) {
        ((EditText) view(activity, R.id.reset_password_email)).setText(email);
        tap(view(activity, R.id.reset_password_email_confirm_btn));
        enterCode(activity, email, code);
    }

    /** Waits for the code sent to the e-mail or phone, and types it (or the given one) into the six boxes. */
    private static void enterCode(ResetPasswordActivity activity, String email, String code) {
        // Gives the code request a moment to run before the store is polled.
        idle(50);
        int[] boxes = {R.id.user_code_number_1, R.id.user_code_number_2, R.id.user_code_number_3,
                R.id.user_code_number_4, R.id.user_code_number_5, R.id.user_code_number_6};
        // The pin appears in the store only once the request reaches the stub, so waiting here
        // keeps the pin read below from coming back null.
        waitFor("the code sent", () -> StubBackend.store().pins.containsKey(email));
        // A null code means the real pin is typed; a given code replaces it, which is how the
        // wrong-code test sends a refused one.
        String pin = code != null ? code : StubBackend.store().pins.get(email);
        // One character per box, so the pin needs at least six characters or substring throws.
        for (int i = 0; i < 6; i++) {
            ((EditText) view(activity, boxes[i])).setText(pin.substring(i, i + 1));
        }
    }

    private static Map<String, Object> mario() {
        // findFirst().get() throws NoSuchElementException if no stored user has EMAIL.
        return StubBackend.store().users.stream().filter(u -> EMAIL.equals(u.get("e_mail"))).findFirst().get();
    }

    @Test
    public void codeAndNewPasswordLeadBackToSignIn() {
        ResetPasswordActivity activity = openReset();
        typeCode(activity, EMAIL, null);
        // The new-password field exists only after the code is accepted, so findViewById stays
        // null until then.
        waitFor("the new password form", () -> activity.findViewById(R.id.reset_password_text) != null);
        ((EditText) view(activity, R.id.reset_password_text)).setText("NuovaPass2");
        tap(view(activity, R.id.reset_password_confirm_btn));

        waitFor("the sign-in screen", () -> activity.isFinishing());
        // The intent that the finishing screen started must name SignInActivity.
        assertEquals(SignInActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("NuovaPass2", mario().get("password"));
    }

    @Test
    public void phoneNumberGetsTheCodeWithItsPrefix() {
        ResetPasswordActivity activity = openReset(ResetPasswordActivity.ResetType.PHONE);
        ((EditText) view(activity, R.id.sign_up_phone_number)).setText("333 123 4567");
        tap(view(activity, R.id.reset_password_phone_confirm_btn));
        // The typed "333 123 4567" is looked up in pins as "393331234567": the spaces are dropped
        // and the 39 prefix is put in front.
        enterCode(activity, "393331234567", null);
        waitFor("the new password form", () -> activity.findViewById(R.id.reset_password_text) != null);
        ((EditText) view(activity, R.id.reset_password_text)).setText("NuovaPass2");
        tap(view(activity, R.id.reset_password_confirm_btn));
        waitFor("the sign-in screen", () -> activity.isFinishing());
        assertEquals("NuovaPass2", mario().get("password"));
    }

    @Test
    public void emptyPhoneNumberAsksForNoCode() {
        ResetPasswordActivity activity = openReset(ResetPasswordActivity.ResetType.PHONE);
        EditText number = view(activity, R.id.sign_up_phone_number);
        // The field starts empty, so the tap below sends no usable number.
        assertEquals("", number.getText().toString());
        tap(view(activity, R.id.reset_password_phone_confirm_btn));
        idle(300);
        // no answer from the server (it knows no "39null"), and the number form stays, with no code boxes
        assertNull("the server answered a code request", ShadowToast.getTextOfLatestToast());
        // An empty pins map proves that no code was ever stored.
        assertTrue(StubBackend.store().pins.isEmpty());
        assertNull(activity.findViewById(R.id.user_code_number_1));
        assertTrue(number.isShown());
    }

    @Test
    public void wrongCodeEmptiesTheBoxesAndKeepsThePassword() {
        ResetPasswordActivity activity = openReset();
        // The argument is evaluated before typeCode runs; it is "111111" only if the store already
        // holds "000000" for EMAIL, and otherwise "000000".
        typeCode(activity, EMAIL, "000000".equals(StubBackend.store().pins.get(EMAIL)) ? "111111" : "000000");
        waitFor("the answer", () -> ShadowToast.showedToast("Il codice non è corretto"));
        // After the refusal the sixth box is cleared.
        assertEquals("", ((EditText) view(activity, R.id.user_code_number_6)).getText().toString());
        assertNull(activity.findViewById(R.id.reset_password_text));
        // "Password1" is the password the stub holds for mario before any change.
        assertEquals("Password1", mario().get("password"));
    }

    @Test
    public void weakPasswordIsNotSent() {
        ResetPasswordActivity activity = openReset();
        typeCode(activity, EMAIL, null);
        waitFor("the new password form", () -> activity.findViewById(R.id.reset_password_text) != null);
        // eight characters, but no digit
        ((EditText) view(activity, R.id.reset_password_text)).setText("password");
        tap(view(activity, R.id.reset_password_confirm_btn));
        idle(300);
        assertTrue(!activity.isFinishing());
        // The pin is still held after the weak password is refused.
        assertNotNull(StubBackend.store().pins.get(EMAIL));
        assertEquals("Password1", mario().get("password"));
    }
}
