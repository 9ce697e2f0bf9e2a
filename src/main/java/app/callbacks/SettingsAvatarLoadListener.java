package app.callbacks;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public class SettingsAvatarLoadListener implements ImageLoader.ImageLoadListener {

    public final SettingsFragment settingsFragment;

    public SettingsAvatarLoadListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public void onError() {
        // When the avatar fails to load, initials from the display name replace it. After a logout
        // the cleared load ends here too, with no user; the menu then shows no avatar.
        if (settingsFragment.session.getUser() == null) {
            return;
        }
        String placeholderText = UserUtils.getAuthorPlaceholder(settingsFragment.session.getUser().getDisplayName());
        settingsFragment.placeholderNameView.setText(placeholderText);
        settingsFragment.placeholderNameView.setVisibility(View.VISIBLE);
        settingsFragment.avatarView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        // A loaded avatar hides the initials placeholder again.
        settingsFragment.avatarView.setVisibility(View.VISIBLE);
        settingsFragment.placeholderNameView.setVisibility(View.GONE);
    }
}
