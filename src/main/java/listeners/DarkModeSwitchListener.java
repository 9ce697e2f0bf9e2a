/*
 * Handles the settings screen's dark mode toggle: the new state is written to preferences first,
 * then the app-wide night mode is switched.
 */
package listeners;

import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.settings.PreferenceActivity;

/**
 * The dark mode switch: the choice is stored, where the next start reads it, and applied at once.
 * Off follows the system, as at start.
 */
public final class DarkModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final PreferenceActivity activity;

    public DarkModeSwitchListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A fresh PreferencesCtrl is made on each change. apply() writes in the background, so the
        // night-mode switch below does not wait for the disk.
        new PreferencesCtrl(activity.getContext()).getEditor().putBoolean(PreferenceActivity.DARK_MODE, isChecked).apply();
        AppCompatDelegate.setDefaultNightMode(isChecked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }
}
