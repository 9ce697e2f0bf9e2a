package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import it.qualebex.qualebex.ui.activities.SignInActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import stub.backend.StubBackend;

/** J6: sign in with e-mail (or phone) and password. */
public class J06SignInTest extends AppTest {

    static void typeEmailAndPassword(SignInActivity signIn, String email, String password) {
        view(signIn, R.id.signin_email_password_btn).performClick();
        idle(100);
        ((EditText) view(signIn, R.id.sign_in_email)).setText(email);
        ((EditText) view(signIn, R.id.sign_in_password)).setText(password);
        view(signIn, R.id.sign_in_email_confirm_btn).performClick();
    }

    @Test
    public void signInFromTheMenuWithEmailAndPassword() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        ((TabLayout) view(main, R.id.bottom_tab_layout)).getTabAt(4).select();
        idle(100);
        view(main, R.id.signIn_button).performClick();
        Intent next = nextStarted(main);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        SignInActivity signIn = launch(SignInActivity.class, next);

        typeEmailAndPassword(signIn, "mario.rossi@example.com", "Password1");
        waitFor("the main screen", () -> signIn.isFinishing());
        next = nextStarted(signIn);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the session outlives the process, and the menu shows the user
        QualeBexSession.instance = null;
        assertEquals(StubBackend.store().users.get(0).get("id"), QualeBexSession.getInstance(signIn).getUser().getId());
        MainActivity signedIn = launch(MainActivity.class, next);
        ((TabLayout) view(signedIn, R.id.bottom_tab_layout)).getTabAt(4).select();
        idle(100);
        assertTrue(showsText(view(signedIn, R.id.username), "Mario Rossi"));
    }

    @Test
    public void signInWithPrefixFromTheSheetPhoneAndPassword() {
        StubBackend.store().users.get(0).put("msisdn", "41791234567");
        SignInActivity signIn = launch(SignInActivity.class);
        view(signIn, R.id.signin_email_password_btn).performClick();
        idle(100);
        ((TabLayout) view(signIn, R.id.signup_with_email_tabs)).getTabAt(1).select();
        idle(100);
        view(signIn, R.id.sign_in_prefix).performClick();
        idle(500);
        RecyclerView prefixes = view(signIn, R.id.bottom_sheet_dialog_recycler);
        for (int i = 0; i < prefixes.getChildCount(); i++) {
            if (showsText(prefixes.getChildAt(i), "+41")) {
                prefixes.getChildAt(i).performClick();
            }
        }
        idle(100);
        assertEquals("+41", ((TextView) view(signIn, R.id.sign_in_prefix)).getText().toString());
        ((EditText) view(signIn, R.id.sign_in_phone_number)).setText("79 123 4567");
        view(signIn, R.id.sign_in_phone_confirm_btn).performClick();
        idle(100);
        ((EditText) view(signIn, R.id.sign_in_password)).setText("Password1");
        view(signIn, R.id.sign_in_password_confirm_btn).performClick();
        waitFor("the main screen", () -> signIn.isFinishing());
        assertEquals("mario.rossi@example.com", QualeBexSession.getInstance(signIn).getUser().getEmail());
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessageAndStays() {
        SignInActivity signIn = launch(SignInActivity.class);
        typeEmailAndPassword(signIn, "mario.rossi@example.com", "wrong");
        waitFor("the message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("La password non è corretta", ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());
        assertFalse(QualeBexSession.getInstance(signIn).isLoggedIn());
    }

    @Test
    public void unregisteredUserIsSentToSignUp() {
        SignInActivity signIn = launch(SignInActivity.class);
        typeEmailAndPassword(signIn, "nobody@example.com", "Password1");
        waitFor("the sign-up screen", () -> signIn.isFinishing());
        assertEquals(SignUpActivity.class.getName(), nextStarted(signIn).getComponent().getClassName());
    }
}
