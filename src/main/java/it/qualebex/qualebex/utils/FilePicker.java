/*
 * Starts camera capture, gallery image picking and video picking from either an Activity or a
 * Fragment host. Each start method builds an Intent and hands it to the matching
 * ActivityResultLauncher when one was supplied, and otherwise falls back to the activity's
 * startActivityForResult with one of the request codes. Photo capture first creates the target
 * file and reports its path through the listener, so the path is known before the camera writes to
 * it.
 */
package it.qualebex.qualebex.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FilePicker {

    /**
     * Request codes for the startActivityForResult fallback, which let result handlers tell the
     * three picks apart.
     */
    public final static int REQUEST_PHOTO_PICKER_ID = 0;
    public static final int REQUEST_CODE_CAPTURE_IMAGE = 1;
    public static final int REQUEST_PHOTO_PICK_VIDEO = 2;

    public final NewFileCreated listener;
    /**
     * Each constructor sets only one of fragment and activity; the context comes from the fragment
     * when one is set, otherwise from the activity.
     */
    public Fragment fragment = null;
    public AppCompatActivity activity = null;

    public void startPhotoShoot() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        // If the file cannot be created, the exception is only printed and no camera intent is
        // launched.
        try {
            photoFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (photoFile != null) {
            // FileProvider turns the private file into a content URI that the camera app may write
            // to; the authority must match a provider declared in the manifest.
            Uri photoURI = FileProvider.getUriForFile(fragment == null ? activity : fragment.getContext(),
                    "it.qualebex.anconatoday",
                    photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            if (cameraLauncher != null) {
                cameraLauncher.launch(intent);
            } else {
                activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE_IMAGE);
            }
        }
    }

    public void startPickFromGallery(boolean multiple) {
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The extra is added only when multiple is true; otherwise it is absent.
        if(multiple) pickPhotoIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        if (galleryLauncher != null) {
            galleryLauncher.launch(pickPhotoIntent);
        } else {
            activity.startActivityForResult(pickPhotoIntent, REQUEST_PHOTO_PICKER_ID);
        }

    }

    public void startPickVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        if (videoLauncher != null) {
            videoLauncher.launch(intent);
        } else {
            activity.startActivityForResult(intent, REQUEST_PHOTO_PICK_VIDEO);
        }
    }

    /**
     * Builds a name of the form JPEG_yyyyMMdd_HHmmss_ followed by random digits and .jpg in the
     * app-specific external files directory, then reports the absolute path to the listener before
     * returning it.
     */
    public final File createImageFile() throws IOException {
        String imageFileName;
        imageFileName = "JPEG_" +
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ITALY).format(new Date())
                + "_";
        File storageDir = (fragment == null ? activity : fragment.getContext()).getExternalFilesDir(null);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        listener.onFileCreated(image.getAbsolutePath());
        return image;
    }

    public ActivityResultLauncher<Intent> cameraLauncher;
    public ActivityResultLauncher<Intent> galleryLauncher;
    public ActivityResultLauncher<Intent> videoLauncher;

    /**
     * This form sets no launchers, so every start method falls back to startActivityForResult.
     */
    public FilePicker(AppCompatActivity activity, NewFileCreated listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public FilePicker(Fragment fragment, NewFileCreated listener,
                      ActivityResultLauncher<Intent> gallery,
                      ActivityResultLauncher<Intent> camera,
                      ActivityResultLauncher<Intent> video) {
        this.fragment = fragment;
        this.listener = listener;
        this.galleryLauncher = gallery;
        this.cameraLauncher = camera;
        this.videoLauncher = video;
    }


    public interface NewFileCreated {
        void onFileCreated(String path);
    }
}
