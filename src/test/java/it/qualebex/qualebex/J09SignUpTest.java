package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.SignInActivity;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import stub.backend.StubBackend;

/** J9: register with e-mail or phone: verification code, then password, then the profile form. */
public class J09SignUpTest extends AppTest {

    static final int[] DIGITS = {R.id.user_code_number_1, R.id.user_code_number_2, R.id.user_code_number_3,
            R.id.user_code_number_4, R.id.user_code_number_5, R.id.user_code_number_6};

    static void typeCode(SignUpActivity signUp, String code) {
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
        waitFor("the code to be sent", () -> StubBackend.store().pins.containsKey("anna.verdi@example.com"));
        idle(100);
        typeCode(signUp, StubBackend.store().pins.get("anna.verdi@example.com"));
        waitFor("the password form", () -> signUp.findViewById(R.id.create_password_text) != null);
        // a password without a digit is refused by the form
        J06SignInTest.type(signUp, R.id.create_password_text, "Segretissima");
        tap(view(signUp, R.id.create_password_confirm_btn));
        idle(100);
        assertNull(nextStarted(signUp));
        J06SignInTest.type(signUp, R.id.create_password_text, "Segreta123");
        tap(view(signUp, R.id.create_password_confirm_btn));
        idle(100);
        Intent profile = nextStarted(signUp);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        String extras = profile.getExtras().toString();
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
        typeCode(signUp, pin.startsWith("0") ? "111111" : "000000");
        waitFor("the refusal", () -> "Il codice non è corretto".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) view(signUp, R.id.user_code_number_6)).getText().toString());
        assertTrue(signUp.findViewById(R.id.create_password_text) == null);
    }

    @Test
    public void registeredEmailIsSentBack() {
        SignUpActivity signUp = openEmailForm();
        J06SignInTest.type(signUp, R.id.sign_up_email, "mario.rossi@example.com");
        tap(view(signUp, R.id.sign_up_email_confirm_btn));
        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        idle(100);
        assertNotNull(signUp.findViewById(R.id.signup_email_password_btn));
        assertFalse(StubBackend.store().pins.containsKey("mario.rossi@example.com"));
    }

    @Test
    public void failedGuestTokenForThePhotoSignUpSaysSoAndFreesTheForm() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SignUpActivity signUp = openEmailForm();
        J06SignInTest.type(signUp, R.id.sign_up_email, "anna.verdi@example.com");
        tap(view(signUp, R.id.sign_up_email_confirm_btn));
        waitFor("the code to be sent", () -> StubBackend.store().pins.containsKey("anna.verdi@example.com"));
        idle(100);
        String pin = StubBackend.store().pins.get("anna.verdi@example.com");
        typeCode(signUp, pin);
        waitFor("the password form", () -> signUp.findViewById(R.id.create_password_text) != null);
        J06SignInTest.type(signUp, R.id.create_password_text, "Segreta123");
        tap(view(signUp, R.id.create_password_confirm_btn));
        idle(100);
        ProfileActivity profile = launch(ProfileActivity.class, nextStarted(signUp));
        SignUpProfileFragment form = profile.signUpProfileFragment;
        J06SignInTest.type(profile, R.id.profile_user_name, "Anna");
        J06SignInTest.type(profile, R.id.profile_user_last_name, "Verdi");
        J11CompleteProfileTest.pickAddress(profile, form);
        tap(view(profile, R.id.profile_image_upload));
        tap(ShadowAlertDialog.getLatestAlertDialog().getListView().getChildAt(2));
        idle(200);
        Intent gallery = nextStarted(profile);
        File photo = new File(profile.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // no guest token kept, and the backend out of reach: the token request fails
        new PreferencesCtrl(RuntimeEnvironment.getApplication()).getEditor().remove("GUEST_TOKEN").commit();
        StubBackend.stop();
        int toasts = ShadowToast.shownToastCount();
        tap(view(profile, R.id.profile_confirm_btn_container));
        waitFor("the error", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(View.GONE, form.progressContainer.getVisibility());
        assertNull(profile.profileThankYouFragment);

        // with the backend back, the same form goes through
        StubBackend.start();
        StubBackend.store().pins.put("anna.verdi@example.com", pin);
        tap(view(profile, R.id.profile_confirm_btn_container));
        waitFor("the thank-you page", () -> profile.profileThankYouFragment != null);
    }
}
