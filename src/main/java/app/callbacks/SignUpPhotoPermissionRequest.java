/*
 * Permission request that starts the sign-up fragment's photo shoot once the requested permissions
 * are granted; a denial does nothing.
 */
package app.callbacks;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

/**
 * Permission request to start photo shoot
 */
public class SignUpPhotoPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final SignUpProfileFragment signUpFragment;

    public SignUpPhotoPermissionRequest(SignUpProfileFragment signUpFragment, String[] permissions) {
        // The permission names go to the base request; only the fragment is kept for the result.
        super(permissions);
        this.signUpFragment = signUpFragment;
    }

    @Override
    public void onPermissionsResult(boolean granted) {
        if (granted)
            signUpFragment.filePicker.startPhotoShoot();
    }
}
