/*
 * Acts on a choice from the upload-source dialog. The label at the chosen index is matched against
 * the fragment's four labels, and the match decides what happens. Take photo asks for camera and
 * storage permissions. Choose photo and choose video open the matching picker. Cancel dismisses
 * the dialog.
 */
package app.callbacks;

import android.Manifest;
import android.content.DialogInterface;

import it.qualebex.qualebex.ui.fragments.UploadFragment;

public final class UploadSourceDialogListener implements DialogInterface.OnClickListener {
    public final UploadFragment fragment;
    /**
     * This array must list labels in the same order the dialog shows them, because onClick looks
     * up the tapped entry by index.
     */
    public final CharSequence[] sourceLabels;

    public UploadSourceDialogListener(UploadFragment fragment, CharSequence[] sourceLabels) {
        this.fragment = fragment;
        this.sourceLabels = sourceLabels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UploadFragment fragment0 = this.fragment;
        CharSequence[] labels = this.sourceLabels;

        // Matching uses equals on the label text, so a label that equals none of the fragment's
        // four labels leaves the click with no effect.
        if (labels[which].equals(fragment0.takePhotoLabel)) {
            if(fragment0.permissionListener != null) {
                // A CameraPermissionRequest carries the fragment and the CAMERA and
                // WRITE_EXTERNAL_STORAGE permissions. When permissionListener is null, choosing
                // Take photo does nothing.
                fragment0.permissionListener.requestPermissionCallback(
                        new CameraPermissionRequest(fragment0, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}));
            }
        }

        else if (labels[which].equals(fragment0.choosePhotoLabel)) {
            // The gallery picker is started directly, with no permission request first.
            fragment0.filePicker.startPickFromGallery(true);
        }

        else if (labels[which].equals(fragment0.chooseVideoLabel)) {
            fragment0.filePicker.startPickVideo();
        }

        else if (labels[which].equals(fragment0.cancelLabel)) {
            dialog.dismiss();
        }

    }
}
