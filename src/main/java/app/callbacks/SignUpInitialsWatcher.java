/*
 * Text watcher that redraws the profile placeholder initials after each edit. Its branches compare
 * editable with lastNameInput, so they assume editable is the first-name text. Any exception
 * leaves the placeholder as it was.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

/**
 * Callback used to update the placeholder when the user types
 */
public class SignUpInitialsWatcher implements TextWatcher {

    public final SignUpProfileFragment fragment;

    public SignUpInitialsWatcher(final SignUpProfileFragment fragment) {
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
        try {
            // With both names present the result is both initials: "anna" and "rossi" give "AR".
            if (!editable.toString().isEmpty() && !fragment.lastNameInput.getText().toString().isEmpty()) {
                fragment.profilePlaceholderName.setText(String.format("%s%s", fragment.firstNameInput.getText().toString().toUpperCase().charAt(0), fragment.lastNameInput.getText().toString().toUpperCase().charAt(0)));
            } else if (fragment.lastNameInput.getText().toString().isEmpty()) {
                if (!editable.toString().isEmpty()) {
                    try {
                        fragment.profilePlaceholderName.setText(String.valueOf(fragment.firstNameInput.getText().toString().toUpperCase().charAt(0)));
                        // Returns so the clearing line below does not overwrite the initial just
                        // set.
                        return;
                    } catch (Exception ignored) {
                        // Falls back to an empty placeholder below
                    }
                }
                fragment.profilePlaceholderName.setText("");
            } else {
                // Only the last name is filled, so its initial alone is shown: "rossi" gives "R".
                fragment.profilePlaceholderName.setText(String.valueOf(fragment.lastNameInput.getText().toString().toUpperCase().charAt(0)));
            }
        } catch (Exception ignored) {
        }
    }
}
