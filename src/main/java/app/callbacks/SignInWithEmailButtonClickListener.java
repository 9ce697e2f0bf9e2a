package app.callbacks;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;

/**
 * Sign-in button handler for the email form.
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

        // Sign-in runs only when both fields have text and a_2.d is false for each. Otherwise the
        // click does nothing and shows no message.
        if (emailField.getText() != null && !androidx.activity.result.a_2.d(emailField) && passwordField.getText() != null && !androidx.activity.result.a_2.d(passwordField)) {
            SignInWithEmailFragment.signInWithEmail(adapter0.fragment, emailField.getText().toString(), passwordField.getText().toString());
        }

    }
}
