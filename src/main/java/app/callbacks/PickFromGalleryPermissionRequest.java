/*
 * Permission request that opens the sign-up fragment's gallery picker once the listed permissions
 * are granted; a denial does nothing.
 */
package app.callbacks;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

/**
 * Permission request to pick a photo from gallery
 */
public class PickFromGalleryPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final SignUpProfileFragment signUpFragment;

    /**
     * The permission names go to the base request; only the fragment whose picker is used on the
     * result is kept.
     */
    public PickFromGalleryPermissionRequest(SignUpProfileFragment signUpFragment, String[] permissions) {
        super(permissions);
        this.signUpFragment = signUpFragment;
    }

    @Override
    public void onPermissionsResult(boolean granted) {
        if (granted)
            signUpFragment.filePicker.startPickFromGallery(false);
    }
}
