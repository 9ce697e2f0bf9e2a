/*
 * Reacts to a settings update on the settings screen: success and error end the same way, hiding
 * the progress container and opening the profile dialog, and the error text is not displayed.
 */
package app.callbacks;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.network.CoreController;

public class SettingsUpdateResponse implements CoreController.ParsedResponse {

    public final SettingsFragment settingsFragment;

    public SettingsUpdateResponse(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        String message = (String) data;
        settingsFragment.progressContainer.setVisibility(View.GONE);
        SettingsFragment.showProfileDialog(settingsFragment);
    }

    @Override
    public void onError(String errorMessage) {
        // Because both outcomes open the dialog, the user reaches it even when the update fails.
        settingsFragment.progressContainer.setVisibility(View.GONE);
        SettingsFragment.showProfileDialog(settingsFragment);
    }
}
