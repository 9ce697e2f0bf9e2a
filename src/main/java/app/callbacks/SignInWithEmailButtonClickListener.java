/*
 * Starts email sign-in when the sign-in button is tapped. The email and password text is read at
 * click time and passed, with the adapter's fragment, to SignInWithEmailFragment.signInWithEmail.
 * SignInWithEmailEditorActionListener performs the same check and call from the keyboard's Done
 * action.
 */
package app.callbacks;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;

/**
 * The three fields are captured once, so the listener keeps using the same edit texts for its
 * whole life.
 */
public final class SignInWithEmailButtonClickListener implements View.OnClickListener {
    public final SignInWithEmailFragment.SignInWithEmailAdapter adapter;
    public final AppCompatEditText emailField;
    public final AppCompatEditText passwordField;

    public SignInWithEmailButtonClickListener(SignInWithEmailFragment.SignInWithEmailAdapter adapter, AppCompatEditText emailField, AppCompatEditText passwordField) {
        this.adapter = adapter;
        this.emailField = emailField;
        this.passwordField = passwordField;
    }

    @Override
    public final void onClick(View it) {
        SignInWithEmailFragment.SignInWithEmailAdapter adapter0 = this.adapter;
        AppCompatEditText emailField = this.emailField;
        AppCompatEditText passwordField = this.passwordField;

        // Sign-in runs only when both fields have non-empty text. Otherwise the
        // click does nothing and shows no message.
        if (emailField.getText() != null && !emailField.getText().toString().isEmpty() && passwordField.getText() != null && !passwordField.getText().toString().isEmpty()) {
            // The text is read again here rather than reused from the check, giving two toString
            // calls per field. Nothing is trimmed, so an input of a single space counts as
            // non-empty.
            SignInWithEmailFragment.signInWithEmail(adapter0.fragment, emailField.getText().toString(), passwordField.getText().toString());
        }

    }
}
