/*
 * Lets the keyboard's Done action on the sign-in form start email sign-in, the same way
 * SignInWithEmailButtonClickListener does for the button. The email and password text is checked
 * and sent, with the adapter's fragment, to SignInWithEmailFragment.signInWithEmail.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;

public final class SignInWithEmailEditorActionListener implements TextView.OnEditorActionListener {
    public final SignInWithEmailFragment.SignInWithEmailAdapter adapter;
    public final AppCompatEditText emailField;
    public final AppCompatEditText passwordField;

    public SignInWithEmailEditorActionListener(SignInWithEmailFragment.SignInWithEmailAdapter adapter, AppCompatEditText emailField, AppCompatEditText passwordField) {
        this.adapter = adapter;
        this.emailField = emailField;
        this.passwordField = passwordField;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        SignInWithEmailFragment.SignInWithEmailAdapter adapter0 = this.adapter;
        AppCompatEditText emailField = this.emailField;
        AppCompatEditText passwordField = this.passwordField;

        // Only IME_ACTION_DONE triggers sign-in. Any other action, such as Next, is ignored here.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Both fields must hold at least one character; otherwise Done does nothing visible.
            if (emailField.getText() != null && !emailField.getText().toString().isEmpty() && passwordField.getText() != null && !passwordField.getText().toString().isEmpty()) {
                SignInWithEmailFragment.signInWithEmail(adapter0.fragment, emailField.getText().toString(), passwordField.getText().toString());
            }
        }

        // Returning true consumes the Done action even when a field is empty and sign-in was
        // skipped. For any other action, false lets the default editor handling run.
        return actionId == EditorInfo.IME_ACTION_DONE;
    }
}
