/*
 * Receives the result of the external media picker for an upload. A RESULT_OK result with a
 * non-null intent is not processed here. Instead, the intent is passed with the storage read and
 * write permissions to an UploadPickResultPermissionRequest, which the fragment's
 * permissionListener runs once the permission result is known. Cancelled results and missing
 * intents are ignored.
 */
package app.callbacks;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.ui.fragments.UploadFragment;

/**
 * Get selected media from external application ended
 */
public final class UploadPickResultCallback implements ActivityResultCallback {
    public final UploadFragment fragment;
    public UploadPickResultCallback(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object it) {

        ActivityResult result = (ActivityResult) it;

        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // Storage permissions are needed before handling the returned data
                String[] permissions = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                fragment.permissionListener.requestPermissionCallback(new UploadPickResultPermissionRequest(fragment, permissions, data));
            }
        }
    }
}
