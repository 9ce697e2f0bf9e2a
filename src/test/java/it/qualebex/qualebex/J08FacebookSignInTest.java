/*
 * Simulates the Facebook login without the Facebook app or web page. answerFacebook taps the
 * button and reads the LoginClient.Request the SDK packed into the started intent. It builds an
 * AccessToken with that request's application id and permissions and returns a token result for
 * the same request. The sign-up tests reuse the helper. The tests here check that a token linked
 * in the stub backend signs in, and that an unknown one reaches the profile form with no session.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginClient;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.SignInActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import stub.backend.StubBackend;

/** J8: sign in with Facebook; a Facebook account the backend doesn't know goes to the profile form. */
public class J08FacebookSignInTest extends AppTest {

    /** Taps the Facebook button and answers the login screen it opens, as the Facebook SDK's own would. */
    static void answerFacebook(Activity activity, int button, String accessToken) {
        tap(view(activity, button));
        // The for-result entry is taken before draining the plain list, as in the Google helper.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity(); // the Facebook login screen, answered here
        // The request the SDK sent is reused, so the token answers exactly what was asked for.
        LoginClient.Request request = started.intent
                .getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token string is what the stub matches against the seeded oauth_facebook value; the
        // user id is always the fixed "fb-user".
        AccessToken token = new AccessToken(accessToken, request.getApplicationId(), "fb-user", request.getPermissions(),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // Always answers RESULT_OK, so this helper has no cancel path.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token)));
    }

    @Test
    public void knownFacebookAccountSignsIn() {
        StubBackend.store().users.get(0).put("oauth_facebook", "fb-token-mario");
        SignInActivity signIn = launch(SignInActivity.class);
        assertTrue(showsText(view(signIn, R.id.signin_facebook_btn), "Accedi con Facebook"));
        answerFacebook(signIn, R.id.signin_facebook_btn, "fb-token-mario");
        waitFor("the main screen", () -> signIn.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(signIn).getComponent().getClassName());
        assertEquals("Mario", QualeBexSession.getInstance(signIn).getUser().getFirstName());
    }

    @Test
    public void newFacebookAccountOpensTheProfileForm() {
        SignInActivity signIn = launch(SignInActivity.class);
        answerFacebook(signIn, R.id.signin_facebook_btn, "fb-token-new");
        // Peeking leaves the intent for nextStarted below.
        waitFor("the profile form", () -> shadowOf(signIn).peekNextStartedActivity() != null);
        assertEquals(ProfileActivity.class.getName(), nextStarted(signIn).getComponent().getClassName());
        assertFalse(QualeBexSession.getInstance(signIn).isLoggedIn());
    }
}
