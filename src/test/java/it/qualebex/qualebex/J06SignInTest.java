/*
 * Drives the sign-in screen through taps against the stub backend and checks which screen each
 * outcome leads to. The helpers chain together: typeEmailAndPassword taps the e-mail/password
 * button, picks the Email tab with tab, lets the pager settle, types each field with type and taps
 * confirm. The tests then waitFor the activity to finish and read nextStarted to learn which
 * screen it started. Results are checked on both sides: in the session the app keeps, and in the
 * stub's store, which holds its users and the addresses it was asked for.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

    /** The tab with the given label: the form under it is the one a finger reaches after tapping it. */
    static View tab(TabLayout tabs, String label) {
        // Labels are compared ignoring case, so a tab shown as EMAIL still matches "Email". The
        // tab's own view is returned so that tap sends a real touch to the tab strip.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (label.equalsIgnoreCase(String.valueOf(tabs.getTabAt(i).getText()))) return tabs.getTabAt(i).view;
        }
        // A missing label fails here with the label named, instead of returning null that would
        // only fail later inside tap.
        throw new AssertionError("no tab " + label);
    }

    /** Taps the field and types into it. */
    static void type(Activity activity, int field, String text) {
        // The tap first gives the field a finger's focus and fails if another view covers it; the
        // text is then set in one go, not key by key.
        tap(view(activity, field));
        ((EditText) view(activity, field)).setText(text);
    }

    static void typeEmailAndPassword(SignInActivity signIn, String email, String password) {
        // The button's label is checked before it is tapped, so a changed entry point fails here
        // rather than somewhere further along the flow.
        assertTrue(showsText(view(signIn, R.id.signin_email_password_btn), "Accedi con email o telefono"));
        tap(view(signIn, R.id.signin_email_password_btn));
        idle(100);
        // The e-mail form lies under the Email tab, and the pager is settled before the fields
        // under it are typed into.
        tap(tab(view(signIn, R.id.signup_with_email_tabs), "Email"));
        J03ChangelogTest.settle(view(signIn, R.id.signup_with_email_pager));
        type(signIn, R.id.sign_in_email, email);
        type(signIn, R.id.sign_in_password, password);
        tap(view(signIn, R.id.sign_in_email_confirm_btn));
    }

    @Test
    public void signInFromTheMenuWithEmailAndPassword() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        // The fifth bottom tab (index 4) opens the menu that holds signIn_button.
        tap(((TabLayout) view(main, R.id.bottom_tab_layout)).getTabAt(4).view);
        idle(100);
        tap(view(main, R.id.signIn_button));
        // Robolectric does not start the next activity by itself: nextStarted reads the intent the
        // menu sent, and launch builds SignInActivity from it so that its extras carry over.
        Intent next = nextStarted(main);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        SignInActivity signIn = launch(SignInActivity.class, next);

        typeEmailAndPassword(signIn, "mario.rossi@example.com", "Password1");
        // The sign-in screen finishes once the stub has answered, and by then it has started
        // MainActivity.
        waitFor("the main screen", () -> signIn.isFinishing());
        next = nextStarted(signIn);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the session outlives the process, and the menu shows the user
        QualeBexSession.instance = null;
        assertEquals(StubBackend.store().users.get(0).get("id"), QualeBexSession.getInstance(signIn).getUser().getId());
        MainActivity signedIn = launch(MainActivity.class, next);
        // The new main screen's menu is opened again to see the signed-in name.
        tap(((TabLayout) view(signedIn, R.id.bottom_tab_layout)).getTabAt(4).view);
        idle(100);
        assertTrue(showsText(view(signedIn, R.id.username), "Mario Rossi"));
    }

    @Test
    public void signInWithPrefixFromTheSheetPhoneAndPassword() {
        // The stored number 41791234567 is the +41 prefix picked below followed by the typed 79
        // 123 4567 without its spaces, so a phone sign-in can match the first user.
        StubBackend.store().users.get(0).put("msisdn", "41791234567");
        SignInActivity signIn = launch(SignInActivity.class);
        tap(view(signIn, R.id.signin_email_password_btn));
        idle(100);
        tap(tab(view(signIn, R.id.signup_with_email_tabs), "Telefono"));
        J03ChangelogTest.settle(view(signIn, R.id.signup_with_email_pager));
        tap(view(signIn, R.id.sign_in_prefix));
        // The prefix list opens in a bottom sheet; the wait lets it show and lay out its rows
        // before they are read.
        idle(500);
        RecyclerView prefixes = view(signIn, R.id.bottom_sheet_dialog_recycler);
        // Only rows already laid out are children of the RecyclerView, so +41 must be among those
        // on screen; every matching row is tapped.
        for (int i = 0; i < prefixes.getChildCount(); i++) {
            if (showsText(prefixes.getChildAt(i), "+41")) {
                tap(prefixes.getChildAt(i));
            }
        }
        idle(100);
        assertEquals("+41", ((TextView) view(signIn, R.id.sign_in_prefix)).getText().toString());
        type(signIn, R.id.sign_in_phone_number, "79 123 4567");
        // Phone number and password are entered in separate steps, each with its own confirm
        // button.
        tap(view(signIn, R.id.sign_in_phone_confirm_btn));
        idle(100);
        type(signIn, R.id.sign_in_password, "Password1");
        tap(view(signIn, R.id.sign_in_password_confirm_btn));
        waitFor("the main screen", () -> signIn.isFinishing());
        // The session's e-mail comes from the stub's record, which shows that the phone sign-in
        // found the same user.
        assertEquals("mario.rossi@example.com", QualeBexSession.getInstance(signIn).getUser().getEmail());
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessageAndStays() {
        SignInActivity signIn = launch(SignInActivity.class);
        typeEmailAndPassword(signIn, "mario.rossi@example.com", "wrong");
        // The wait ends at the first toast shown, which carries the message from the stub's
        // answer.
        waitFor("the message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("La password non è corretta", ShadowToast.getTextOfLatestToast());
        // On a refused password the screen stays open and no session is saved.
        assertFalse(signIn.isFinishing());
        assertFalse(QualeBexSession.getInstance(signIn).isLoggedIn());
    }

    @Test
    public void unregisteredUserIsSentToSignUp() {
        SignInActivity signIn = launch(SignInActivity.class);
        // The address is not in the store, so the app sends the user to sign-up instead of signing
        // in.
        typeEmailAndPassword(signIn, "nobody@example.com", "Password1");
        waitFor("the sign-up screen", () -> signIn.isFinishing());
        assertEquals(SignUpActivity.class.getName(), nextStarted(signIn).getComponent().getClassName());
    }

    @Test
    public void passwordStaysOutOfTheRequestAddresses() {
        SignInActivity signIn = launch(SignInActivity.class);
        typeEmailAndPassword(signIn, "mario.rossi@example.com", "Password1");
        waitFor("the main screen", () -> signIn.isFinishing());
        // Holding the stub's lock while reading keeps its address list from changing during the
        // loop.
        synchronized (StubBackend.class) {
            // The authenticate call must be recorded first, so that the loop below has addresses
            // to check; the password must then appear in none of them.
            assertTrue(StubBackend.store().addresses.stream().anyMatch(a -> a.contains("user/authenticate")));
            for (String address : StubBackend.store().addresses) {
                assertFalse(address, address.contains("Password1"));
            }
        }
    }
}
