/*
 * Text watcher that redraws the profile placeholder initials from the first- and last-name inputs
 * after each edit. Its branches read lastNameInput whenever editable is non-empty, so they assume
 * editable is the last-name text.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

/**
 * Callback used to update the placeholder when the user types
 */
public class SignUpInitialsSimpleWatcher implements TextWatcher {

    public final SignUpProfileFragment fragment;

    public SignUpInitialsSimpleWatcher(final SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both names present: first initials, uppercased; for example "anna" and "rossi" give
        // "AR".
        if (!editable.toString().isEmpty() && !fragment.firstNameInput.getText().toString().isEmpty()) {
            fragment.profilePlaceholderName.setText(String.format("%s%s", fragment.firstNameInput.getText().toString().toUpperCase().charAt(0), fragment.lastNameInput.getText().toString().toUpperCase().charAt(0)));
        } else if (!fragment.firstNameInput.getText().toString().isEmpty()) {
            fragment.profilePlaceholderName.setText(String.valueOf(fragment.firstNameInput.getText().toString().toUpperCase().charAt(0)));
        } else if (!editable.toString().isEmpty()) {
            fragment.profilePlaceholderName.setText(String.valueOf(fragment.lastNameInput.getText().toString().toUpperCase().charAt(0)));
        } else {
            // Both names empty clears the placeholder.
            fragment.profilePlaceholderName.setText("");
        }
    }
}
