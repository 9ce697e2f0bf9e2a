/*
 * Repeats the Google and Facebook flows from the sign-up screen, reusing answerGoogle,
 * googleResult and answerFacebook. Whether the stub backend already links the token decides the
 * outcome. A linked token opens the main screen with a session loaded. An unlinked one opens
 * ProfileActivity and leaves the session logged out. next waits until sign-up has started
 * something, then takes that intent.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import stub.backend.StubBackend;

/** J10: register with Google or Facebook: known users are signed in, new ones go to the profile form. */
public class J10OAuthSignUpTest extends AppTest {

    static Intent next(SignUpActivity signUp) {
        // The next screen is started only after the backend answers, so the test waits first.
        // Peeking keeps the intent for nextStarted.
        waitFor("the next screen", () -> shadowOf(signUp).peekNextStartedActivity() != null);
        return nextStarted(signUp);
    }

    @Test
    public void knownGoogleUserIsSignedIn() {
        // Linking the token to the first seeded user makes it a known account.
        StubBackend.store().users.get(0).put("oauth_google", "google-id-token-mario");
        SignUpActivity signUp = launch(SignUpActivity.class);
        assertTrue(showsText(view(signUp, R.id.signup_google_btn), "Registrati con Google"));
        J07GoogleSignInTest.answerGoogle(signUp, R.id.signup_google_btn,
                J07GoogleSignInTest.googleResult("google-id-token-mario", "mario.rossi@example.com"));
        assertEquals(MainActivity.class.getName(), next(signUp).getComponent().getClassName());
        // Sign-up closes itself when it hands over to the main screen.
        assertTrue(signUp.isFinishing());
        assertEquals("Mario", QualeBexSession.getInstance(signUp).getUser().getFirstName());
    }

    @Test
    public void newGoogleUserGoesToTheProfileFormWithTheGoogleEmail() {
        SignUpActivity signUp = launch(SignUpActivity.class);
        J07GoogleSignInTest.answerGoogle(signUp, R.id.signup_google_btn,
                J07GoogleSignInTest.googleResult("google-id-token-new", "new.user@example.com"));
        Intent profile = next(signUp);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The Google e-mail is carried into the profile form's extras.
        assertTrue(profile.getExtras().toString().contains("new.user@example.com"));
        assertFalse(QualeBexSession.getInstance(signUp).isLoggedIn());
    }

    @Test
    public void knownFacebookUserIsSignedIn() {
        // Same link for Facebook, on the first seeded user.
        StubBackend.store().users.get(0).put("oauth_facebook", "fb-token-mario");
        SignUpActivity signUp = launch(SignUpActivity.class);
        assertTrue(showsText(view(signUp, R.id.signup_facebook_btn), "Registrati con Facebook"));
        J08FacebookSignInTest.answerFacebook(signUp, R.id.signup_facebook_btn, "fb-token-mario");
        assertEquals(MainActivity.class.getName(), next(signUp).getComponent().getClassName());
        assertEquals("Mario", QualeBexSession.getInstance(signUp).getUser().getFirstName());
    }

    @Test
    public void newFacebookUserGoesToTheProfileForm() {
        SignUpActivity signUp = launch(SignUpActivity.class);
        // An unlinked token gets no session and goes to the profile form.
        J08FacebookSignInTest.answerFacebook(signUp, R.id.signup_facebook_btn, "fb-token-new");
        assertEquals(ProfileActivity.class.getName(), next(signUp).getComponent().getClassName());
        assertFalse(QualeBexSession.getInstance(signUp).isLoggedIn());
    }
}
