package app.callbacks;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.ui.fragments.UploadFragment;

import java.util.Collections;

/**
 * Handles the result of a camera capture for upload.
 */
public final class UploadPickResultCallback2 implements ActivityResultCallback {
    public final UploadFragment fragment;

    public UploadPickResultCallback2(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object resultObject) {
        ActivityResult it = (ActivityResult) resultObject;
        UploadFragment fragment0 = this.fragment;

        // The returned intent is ignored and only createdFilePath is added, so that path must be
        // set before launch. A cancelled result adds nothing.
        if (it.getResultCode() == Activity.RESULT_OK) {
            fragment0.addMediaPaths(Collections.singletonList(fragment0.createdFilePath));
        }

    }
}
