/*
 * Toggle handler that writes the switch state under PreferenceActivity.VIDEO_ONLY_WIFI through a
 * fresh PreferencesCtrl editor. apply() commits in the background, and nothing else is changed at
 * the moment of the toggle.
 */
package listeners;

import android.widget.CompoundButton;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.settings.PreferenceActivity;

/**
 * The video-only-on-Wi-Fi switch: the choice is stored, where the video players read it.
 */
public final class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final PreferenceActivity activity;

    public WifiSwitchListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        new PreferencesCtrl(activity.getContext()).getEditor().putBoolean(PreferenceActivity.VIDEO_ONLY_WIFI, isChecked).apply();
    }
}
