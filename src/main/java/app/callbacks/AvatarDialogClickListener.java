/*
 * Reacts to a choice in the avatar dialog by starting the avatar picker or by asking for the
 * permissions that the camera or gallery path needs. The option field decides which fragment type
 * the stored fragment is cast to: 0 means the sign-up profile screen, and any other value means
 * the user profile screen. The camera and gallery paths open nothing here. They hand a permission
 * request object to the fragment's permissionListener, and that object carries the work on once
 * the result is known.
 */
package app.callbacks;

import android.Manifest;
import android.content.DialogInterface;

import it.qualebex.qualebex.ui.activities.SelectAvatarActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.network.uielements.CoreFragment;

/**
 * Select avatar menu selected
 */
public final class AvatarDialogClickListener implements DialogInterface.OnClickListener {
    public final int option;
    /**
     * Held as Object and cast in onClick, so the fragment passed in must be a
     * SignUpProfileFragment when option is 0 and a UserProfileFragment otherwise; a mismatch makes
     * the cast throw ClassCastException.
     */
    public final Object fragment;
    public AvatarDialogClickListener(CoreFragment fragment, int option) {
        this.option = option;
        this.fragment = fragment;
    }

    /**
which is the index of the chosen dialog item: 0 opens the avatar picker, 1 the camera and 2 the
     * gallery. Any other index does nothing.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (option) {
            case 0:
                final SignUpProfileFragment fragment = (SignUpProfileFragment) this.fragment;

                //Check the option selected
                switch (which) {
                    case 0:
                        // getActivity() is null once the fragment is detached, so the picker is
                        // only started while an activity is available. Both branches pass 103 to
                        // start.
                        if (fragment.getActivity() != null)
                            SelectAvatarActivity.start(fragment.getActivity(), 103);
                        break;
                    case 1:
                        //Check permissions for camera
                        fragment.permissionListener.requestPermissionCallback(new SignUpPhotoPermissionRequest(fragment, new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}));
                        break;
                    case 2:
                        //Check permissions for gallery
                        fragment.permissionListener.requestPermissionCallback(new PickFromGalleryPermissionRequest(fragment, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}));
                        break;
                }
                break;
            default:
                final UserProfileFragment fragment2 = (UserProfileFragment) this.fragment;

                //Check selected option
                switch (which) {
                    case 0:
                        if (fragment2.getActivity() != null)
                            SelectAvatarActivity.start(fragment2.getActivity(), 103);
                        break;
                    // The user profile branch uses PhotoShootPermissionRequest and
                    // GalleryPermissionRequest, where the sign-up branch uses
                    // SignUpPhotoPermissionRequest and PickFromGalleryPermissionRequest. The
                    // requested permission sets are the same in both branches.
                    case 1:
                        //Check permissions for camera
                        fragment2.permissionListener.requestPermissionCallback(new PhotoShootPermissionRequest(fragment2, new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}));
                        break;
                    case 2:
                        //Check permission for gallery
                        fragment2.permissionListener.requestPermissionCallback(new GalleryPermissionRequest(fragment2, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}));
                        break;
                }
                break;
        }
    }
}
