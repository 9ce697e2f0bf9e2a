package app.callbacks;

import android.app.Activity;
import android.Manifest;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.ui.fragments.UploadFragment;

/**
 * Handles the result of a launched activity before storage access is requested for upload.
 */
public final class UploadStoragePermissionCallback implements ActivityResultCallback {
    public final UploadFragment fragment;

    public UploadStoragePermissionCallback(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object resultObject) {
        ActivityResult it = (ActivityResult) resultObject;
        UploadFragment fragment0 = this.fragment;

        // The code proceeds only on RESULT_OK with a non-null intent. That result is passed
        // on to UploadPermissionRequest, which asks for both write and read external storage.
        if (it.getResultCode() == Activity.RESULT_OK && it.getData() != null) {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                fragment0.permissionListener.requestPermissionCallback(new UploadPermissionRequest(fragment0, permissions, it));
        }
    }
}
