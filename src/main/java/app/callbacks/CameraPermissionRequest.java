/*
 * Carries the camera permission outcome for an upload fragment. When granted, it starts the
 * fragment's photo shoot through its filePicker. When refused, it shows the storage permission
 * dialog, whose confirm button opens the system app details settings screen so the user can grant
 * the permission there.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

public class CameraPermissionRequest extends PermissionsActivity.PermissionRequest {
    public final UploadFragment fragment;
    public CameraPermissionRequest(UploadFragment fragment, String[] permission) {
        super(permission);
        this.fragment = fragment;
    }

    @Override
    public void onPermissionsResult(boolean success) {
        if (!success) {
            fragment.permissionListener.showStoragePermissionDialog(new DialogActivity.DialogEventListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:it.qualebex.anconatoday"));
                    fragment.startActivity(intent);
                }

                // Dismissing the dialog leaves the permission refused and starts nothing.
                @Override
                public void onDismiss() {
                }
            });
        } else {
            fragment.filePicker.startPhotoShoot();
        }
    }
}
