/*
 * Starts a photo shoot through the user profile fragment's file picker once the requested
 * permissions come back granted.
 */
package app.callbacks;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public class PhotoShootPermissionRequest extends PermissionsActivity.PermissionRequest {
    public final UserProfileFragment fragment;
    public PhotoShootPermissionRequest(UserProfileFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }

    @Override
    public void onPermissionsResult(boolean permissionResult) {
        // A denied result does nothing, so no message is shown and the picker is not opened.
        if (permissionResult) {
            this.fragment.filePicker.startPhotoShoot();
        }
    }
}
