/*
 * Walks the registration flow of the sign-up activity. openEmailForm goes from the sign-in screen
 * to sign-up and opens its e-mail/phone pager. The tests then submit an address or number, read
 * the code the stub backend stored in its pins map, and type it into six single-digit fields
 * through typeCode. Success leads to the password form and then to ProfileActivity, with the
 * credentials in its extras. Other tests cover a wrong code, a phone number and an already
 * registered address.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.SignInActivity;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import stub.backend.StubBackend;

/** J9: register with e-mail or phone: verification code, then password, then the profile form. */
public class J09SignUpTest extends AppTest {

    /**
     * Field order matters: position i receives character i of the code.
     */
    static final int[] DIGITS = {R.id.user_code_number_1, R.id.user_code_number_2, R.id.user_code_number_3,
            R.id.user_code_number_4, R.id.user_code_number_5, R.id.user_code_number_6};

    static void typeCode(SignUpActivity signUp, String code) {
        // Always six steps: a shorter code throws StringIndexOutOfBoundsException, and characters
        // past the sixth are ignored. For example, "123456" puts "1" in the first field and "6" in
        // the last.
        for (int i = 0; i < 6; i++) {
            J06SignInTest.type(signUp, DIGITS[i], code.substring(i, i + 1));
        }
    }

    /** From the sign-in screen, "Registrati", then the e-mail or phone row. */
    static SignUpActivity openEmailForm() {
        SignInActivity signIn = launch(SignInActivity.class);
        assertTrue(showsText(view(signIn, R.id.signin_sign_in_btn), "Registrati"));
        tap(view(signIn, R.id.signin_sign_in_btn));
        SignUpActivity signUp = launch(SignUpActivity.class, nextStarted(signIn));
        assertTrue(showsText(view(signUp, R.id.signup_email_password_btn), "Registrati con email o telefono"));
        tap(view(signUp, R.id.signup_email_password_btn));
        idle(100);
        tap(J06SignInTest.tab(view(signUp, R.id.signup_with_email_tabs), "Email"));
        J03ChangelogTest.settle(view(signUp, R.id.signup_with_email_pager));
        return signUp;
    }

    @Test
    public void registerWithEmailCodeAndPassword() {
        SignUpActivity signUp = openEmailForm();
        J06SignInTest.type(signUp, R.id.sign_up_email, "anna.verdi@example.com");
        tap(view(signUp, R.id.sign_up_email_confirm_btn));
        // The stub keys its pins by address, so a key appearing means the code was sent.
        waitFor("the code to be sent", () -> StubBackend.store().pins.containsKey("anna.verdi@example.com"));
        idle(100);
        typeCode(signUp, StubBackend.store().pins.get("anna.verdi@example.com"));
        // No confirm is tapped: the test expects the code to be checked once the digits are in,
        // and the password field to appear when it passes.
        waitFor("the password form", () -> signUp.findViewById(R.id.create_password_text) != null);
        // a password without a digit is refused by the form
        J06SignInTest.type(signUp, R.id.create_password_text, "Segretissima");
        tap(view(signUp, R.id.create_password_confirm_btn));
        idle(100);
        // A refused password starts no activity.
        assertNull(nextStarted(signUp));
        J06SignInTest.type(signUp, R.id.create_password_text, "Segreta123");
        tap(view(signUp, R.id.create_password_confirm_btn));
        idle(100);
        Intent profile = nextStarted(signUp);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        String extras = profile.getExtras().toString();
        // Both the e-mail and the password must reach the profile form; on failure the message
        // shows the extras.
        assertTrue(extras, extras.contains("anna.verdi@example.com") && extras.contains("Segreta123"));
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void registerWithPhoneSendsTheCodeToPrefixAndNumber() {
        SignUpActivity signUp = openEmailForm();
        tap(J06SignInTest.tab(view(signUp, R.id.signup_with_email_tabs), "Telefono"));
        J03ChangelogTest.settle(view(signUp, R.id.signup_with_email_pager));
        J06SignInTest.type(signUp, R.id.sign_up_phone_number, "347 765 4321");
        tap(view(signUp, R.id.sign_up_phone_confirm_btn));
        // The pin key is the default prefix digits followed by the typed number without spaces.
        // "347 765 4321" becomes "393477654321", so the form is expected to default to prefix 39.
        waitFor("the code to be sent", () -> StubBackend.store().pins.containsKey("393477654321"));
        idle(100);
        typeCode(signUp, StubBackend.store().pins.get("393477654321"));
        waitFor("the password form", () -> signUp.findViewById(R.id.create_password_text) != null);
    }

    @Test
    public void wrongCodeIsRefusedAndCleared() {
        SignUpActivity signUp = openEmailForm();
        J06SignInTest.type(signUp, R.id.sign_up_email, "anna.verdi@example.com");
        tap(view(signUp, R.id.sign_up_email_confirm_btn));
        waitFor("the code to be sent", () -> StubBackend.store().pins.containsKey("anna.verdi@example.com"));
        idle(100);
        String pin = StubBackend.store().pins.get("anna.verdi@example.com");
        // Picks a code that surely differs: a stored code starting with 0 cannot be "111111", and
        // any other cannot be "000000".
        typeCode(signUp, pin.startsWith("0") ? "111111" : "000000");
        waitFor("the refusal", () -> "Il codice non è corretto".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the last digit field is emptied and the password form never appears.
        assertEquals("", ((EditText) view(signUp, R.id.user_code_number_6)).getText().toString());
        assertTrue(signUp.findViewById(R.id.create_password_text) == null);
    }

    @Test
    public void registeredEmailIsSentBack() {
        SignUpActivity signUp = openEmailForm();
        J06SignInTest.type(signUp, R.id.sign_up_email, "mario.rossi@example.com");
        tap(view(signUp, R.id.sign_up_email_confirm_btn));
        // Waits for any toast; the entry button must be back and no pin stored for the registered
        // address.
        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        idle(100);
        assertNotNull(signUp.findViewById(R.id.signup_email_password_btn));
        assertFalse(StubBackend.store().pins.containsKey("mario.rossi@example.com"));
    }
}
