/*
 * Rebuilds the initials in the profile avatar placeholder after each edit of the watched field.
 * Initials are read from the fragment's first- and last-name inputs, while the edited text only
 * decides which case applies.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public class ProfileAvatarInitialsWatcher implements TextWatcher {

    public final UserProfileFragment profileFragment;

    public ProfileAvatarInitialsWatcher(UserProfileFragment fragment) {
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
        // Initials change only while the pending flag is set or the last-name switch is on;
        // otherwise the placeholder keeps its current text.
        if (profileFragment.pendingFlag || profileFragment.lastNameSwitch.isChecked()) {
            TextView textView;
            String text;
            // Example: first name "anna" and edited text "rossi" give "AR", taken from the first
            // characters of the two inputs.
            if (!s.toString().isEmpty() && !profileFragment.firstNameInput.getText().toString().isEmpty()) { //last name has at least one character
                textView = profileFragment.placeholderName;
                text = String.format("%s%s",
                        (profileFragment.firstNameInput.getText().toString().toUpperCase().charAt(0)),
                        (profileFragment.lastNameInput.getText().toString().toUpperCase().charAt(0)));
            } else if (!profileFragment.firstNameInput.getText().toString().isEmpty()) {
                textView = profileFragment.placeholderName;
                text = String.valueOf(profileFragment.firstNameInput.getText().toString().toUpperCase().charAt(0));
            } else if (!s.toString().isEmpty()) { //last name has at least one character
                textView = profileFragment.placeholderName;
                text = String.valueOf(profileFragment.lastNameInput.getText().toString().toUpperCase().charAt(0));
            } else {
                // With both empty, the placeholder is cleared and the method returns before the
                // shared setText below.
                profileFragment.placeholderName.setText("");
                return;
            }
            textView.setText(text);
        }
    }
}
