/*
 * Watches the bio field and, after every edit, writes the characters still allowed into the
 * fragment's bioMaxWords view. The other two watcher callbacks are left empty because only the
 * final text length matters.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Counts down the characters left for the bio, from 150, as the user types.
 */
public final class BioTextWatcher implements TextWatcher {
    public static final int MAX_BIO = 150;

    public final UserProfileFragment fragment;

    public BioTextWatcher(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The result is clamped at zero. For example, 40 characters show 110, and 160 characters
        // show 0 rather than -10.
        fragment.bioMaxWords.setText(String.valueOf(Math.max(0, MAX_BIO - s.length())));
    }
}
