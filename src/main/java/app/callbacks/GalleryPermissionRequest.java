/*
 * Permission request that starts a gallery pick on the profile fragment's file picker once the
 * requested permissions are granted.
 */
package app.callbacks;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Permission request that opens the gallery picker once granted.
 */
public class GalleryPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final UserProfileFragment fragment;

    public GalleryPermissionRequest(final UserProfileFragment fragment, final String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }

    @Override
    public void onPermissionsResult(boolean granted) {
        // A denial does nothing, so the user stays on the profile screen.
        if (granted) {
            fragment.filePicker.startPickFromGallery(false);
        }
    }
}
