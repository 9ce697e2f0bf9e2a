/*
 * Simulates the Google sign-in round trip without Play services. googleResult builds a result
 * intent carrying a GoogleSignInAccount. answerGoogle taps the button, takes the for-result
 * request the activity started, and feeds the result back through Robolectric's receiveResult. The
 * sign-up tests reuse both helpers. The tests cover an account linked in the stub backend, an
 * unknown account sent to the profile form, and a cancelled flow.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.SignInActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import stub.backend.StubBackend;

/** J7: sign in with Google; a Google account the backend doesn't know goes to the profile form. */
public class J07GoogleSignInTest extends AppTest {

    /** The activity result that Google Play services hands back for a signed-in account. */
    static Intent googleResult(String idToken, String email) {
        try {
            // The account is parsed from JSON by GoogleSignInAccount.zab. The token and e-mail are
            // spliced in unescaped, so they must not contain quotes or backslashes.
            GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"g1\",\"tokenId\":\"" + idToken
                    + "\",\"email\":\"" + email + "\",\"expirationTime\":\"0\",\"obfuscatedIdentifier\":\"g1\",\"grantedScopes\":[]}");
            // Only the account extra is set; answerGoogle uses its presence to pick RESULT_OK.
            return new Intent().putExtra("googleSignInAccount", account);
        } catch (Exception e) {
            // Any parse failure becomes a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Taps the Google button and hands its request the given result, as Play services would. */
    static void answerGoogle(Activity activity, int button, Intent result) {
        tap(view(activity, button));
        // The for-result entry is taken first; its intent is what identifies the request the
        // result answers.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Draining the plain started list too means a later nextStarted sees only what the
        // activity starts after the answer.
        shadowOf(activity).getNextStartedActivity(); // the Play services screen, answered here
        // The result code follows the extras: an account gives RESULT_OK, and a status-only intent
        // gives RESULT_CANCELED.
        shadowOf(activity).receiveResult(request.intent, result.hasExtra("googleSignInAccount")
                ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
    }

    @Test
    public void knownGoogleAccountSignsIn() {
        // Linking the token to the first seeded user is what makes this account known to the
        // backend.
        StubBackend.store().users.get(0).put("oauth_google", "google-id-token-mario");
        SignInActivity signIn = launch(SignInActivity.class);
        assertTrue(showsText(view(signIn, R.id.signin_google_btn), "Accedi con Google"));
        answerGoogle(signIn, R.id.signin_google_btn, googleResult("google-id-token-mario", "mario.rossi@example.com"));
        waitFor("the main screen", () -> signIn.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(signIn).getComponent().getClassName());
        assertEquals("Mario", QualeBexSession.getInstance(signIn).getUser().getFirstName());
    }

    @Test
    public void newGoogleAccountOpensTheProfileForm() {
        SignInActivity signIn = launch(SignInActivity.class);
        answerGoogle(signIn, R.id.signin_google_btn, googleResult("google-id-token-new", "new.user@example.com"));
        // Peeking does not consume the intent, so nextStarted below still receives it.
        waitFor("the profile form", () -> shadowOf(signIn).peekNextStartedActivity() != null);
        Intent next = nextStarted(signIn);
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        // Checks the extras as one string, so it only proves the e-mail is passed somewhere among
        // them.
        assertTrue(next.getExtras().toString().contains("new.user@example.com"));
        assertFalse(QualeBexSession.getInstance(signIn).isLoggedIn());
    }

    @Test
    public void cancelledGoogleSignInShowsAnErrorAndStays() {
        SignInActivity signIn = launch(SignInActivity.class);
        answerGoogle(signIn, R.id.signin_google_btn,
                new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.CANCELED)));
        idle(100);
        // A cancel shows the generic server error string, not a cancel-specific text.
        assertEquals(signIn.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());
    }
}
