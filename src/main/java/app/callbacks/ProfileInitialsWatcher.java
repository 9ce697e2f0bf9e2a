/*
 * Recomputes the avatar placeholder initials on the profile screen after each edit of the watched
 * field, with no check of the last-name switch. The letters come from the fragment's first- and
 * last-name inputs, while the edited text only decides which case applies. Building and setting
 * the text are each guarded so that an edit never throws out of this watcher.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public class ProfileInitialsWatcher implements TextWatcher {

    public final UserProfileFragment profileFragment;

    public ProfileInitialsWatcher(UserProfileFragment fragment) {
        profileFragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Nothing to happen
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Nothing to happen
    }

    @Override
    public void afterTextChanged(Editable s) {
        String placeHolderText;

        try {
            // Example: edited text "marco" with last name "bianchi" gives "MB", read from the two
            // inputs.
            if (!s.toString().isEmpty() && !profileFragment.lastNameInput.getText().toString().isEmpty()) { //last name has at least one character
                placeHolderText = String.format("%s%s",
                        (profileFragment.firstNameInput.getText().toString().toUpperCase().charAt(0)),
                        (profileFragment.lastNameInput.getText().toString().toUpperCase().charAt(0)));
            } else if (profileFragment.lastNameInput.getText().toString().isEmpty()) {
                //last name has not any characters
                if (!s.toString().isEmpty()) { //but first name has at least one character
                    // If the first-name input is empty here, charAt throws and the placeholder is
                    // blanked instead.
                    try {
                        placeHolderText = String.valueOf(profileFragment.firstNameInput.getText().toString().toUpperCase().charAt(0));
                    } catch (Exception e) {
                        placeHolderText = "";
                    }
                } else
                    placeHolderText = "";
            } else
                placeHolderText = String.valueOf(profileFragment.lastNameInput.getText().toString().toUpperCase().charAt(0));
        } catch (Exception e) {
            // Any exception while building the text leaves the placeholder unchanged.
            return;
        }

        // A failure while setting the text is swallowed, so the edit itself is not interrupted.
        try {
            profileFragment.placeholderName.setText(placeHolderText);
        } catch (Exception e) {
        }
    }
}
