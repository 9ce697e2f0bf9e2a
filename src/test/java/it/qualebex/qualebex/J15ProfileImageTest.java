/*
 * Tests the profile image choices. A tap on the image opens a three-item dialog, and the chosen
 * item's started intent is answered by hand. For the avatar, the SelectAvatarActivity's own result
 * is passed back. For the gallery and camera, a small red JPEG is written and returned as the
 * photo. Each test then saves the profile and waits for the stub's first user to hold "avatar" or
 * "image". The gallery and camera tests grant storage and camera permissions before opening the
 * profile.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.SelectAvatarActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import stub.backend.StubBackend;

/** J15: the user picks an avatar, or a photo from the gallery, as the profile image. */
public class J15ProfileImageTest extends AppTest {

    /** Taps the profile image and the given item of the dialog (0 avatar, 1 camera, 2 gallery). */
    private static Intent chooseFromDialog(ProfileActivity profile, int item) {
        tap(view(profile, R.id.user_profile_image_upload));
        // The latest alert dialog is the chooser, and its list children follow the item order in
        // the doc comment.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        tap(dialog.getListView().getChildAt(item));
        idle(50);
        // nextStarted gives the intent that the chosen item started.
        return nextStarted(profile);
    }

    private static File writePhoto(File photo) throws Exception {
        // A 60 by 60 solid red bitmap, written as JPEG at quality 90, gives the upload a real
        // image file.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    private static Map<String, Object> mario() {
        return StubBackend.store().users.get(0);
    }

    @Test
    public void chosenAvatarIsSaved() {
        ProfileActivity profile = J14EditProfileTest.openProfile();
        Intent pick = chooseFromDialog(profile, 0);
        assertEquals(SelectAvatarActivity.class.getName(), pick.getComponent().getClassName());

        SelectAvatarActivity avatars = launch(SelectAvatarActivity.class, pick);
        RecyclerView grid = view(avatars, R.id.avatars_rv);
        // The stub serves three avatars, so the grid is awaited until it holds three children.
        waitFor("the avatars", () -> grid.getChildCount() == 3);
        // The third avatar is tapped; it is saved as "3" further down, and picking it finishes the
        // avatar screen.
        tap(grid.getChildAt(2).findViewById(R.id.avatar_iv));
        assertTrue(avatars.isFinishing());
        // The avatar screen's own result code and intent are handed to the profile as its answer.
        shadowOf(profile).receiveResult(pick, shadowOf(avatars).getResultCode(), shadowOf(avatars).getResultIntent());

        tap(view(profile, R.id.user_profile_confirm_btn));
        waitFor("the saved avatar", () -> "3".equals(mario().get("avatar")));
    }

    @Test
    public void galleryPhotoIsUploaded() throws Exception {
        // Storage permissions are granted first, and the test expects the gallery choice to start
        // a pick intent.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity profile = J14EditProfileTest.openProfile();
        Intent pick = chooseFromDialog(profile, 2);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick intent targets the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // the photo the gallery hands back
        File photo = writePhoto(new File(profile.getCacheDir(), "photo.jpg"));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        tap(view(profile, R.id.user_profile_confirm_btn));
        waitFor("the uploaded photo", () -> mario().get("image") != null);
        assertEquals("Mario", mario().get("first_name"));
    }

    @Test
    public void refusedPhotoSaveKeepsTheProfileOpen() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity profile = J14EditProfileTest.openProfile();
        Intent pick = chooseFromDialog(profile, 2);
        File photo = writePhoto(new File(profile.getCacheDir(), "photo.jpg"));
        // The file URI of the written photo comes back as the gallery's answer.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // a name of a blank alone passes the form's check, but the server refuses it
        ((EditText) view(profile, R.id.profile_user_name)).setText(" ");

        tap(view(profile, R.id.user_profile_confirm_btn));
        // "INVALID_FIELDS" is the toast text shown for the server's refusal of the blank name.
        waitFor("the server's refusal", () -> "INVALID_FIELDS".equals(ShadowToast.getTextOfLatestToast()));
        // the user's data is fetched again after the upload (the server kept the blank name), and
        // the screen stays open for another try
        waitFor("the refreshed user", () -> " ".equals(QualeBexSession.getInstance(profile).getUser().getFirstName()));
        idle(100);
        assertFalse("the profile closed as if saved", profile.isFinishing());
        // No progress cover is left over the form.
        assertFalse(view(profile, R.id.progress_container).isShown());
    }

    @Test
    public void cameraPhotoIsUploaded() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity profile = J14EditProfileTest.openProfile();
        Intent shoot = chooseFromDialog(profile, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        // The camera is handed an EXTRA_OUTPUT content URI whose authority is
        // "it.qualebex.anconatoday".
        Uri output = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("it.qualebex.anconatoday", output.getAuthority());

        // the camera writes the photo into the file that it was handed, and answers with no data
        writePhoto(new File(profile.userProfileFragment.imagePath));
        // The result carries null data, as the camera writes to EXTRA_OUTPUT and returns nothing
        // else.
        shadowOf(profile).receiveResult(shoot, Activity.RESULT_OK, null);

        tap(view(profile, R.id.user_profile_confirm_btn));
        waitFor("the uploaded photo", () -> mario().get("image") != null);
    }
}
