package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.widget.EditText;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import stub.backend.StubBackend;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;

import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.NewContentActivity;

/** J45: the user publishes a report ("segnalazione") with a photo and a place. */
public class J45PublishReportTest extends AppTest {

    /** From the feed's button, the sheet of what can be published, then the chosen kind's screen. */
    public static Intent newPublication(String kind) {
        MainActivity main = J40FeedTest.openFeed().get();
        view(main, R.id.toolbar_fab_btn).performClick();
        RecyclerView sheet = view(main, R.id.bottom_sheet_dialog_recycler);
        waitFor("the kinds", () -> showsText(sheet, kind));
        J42FeedWizardTest.rowWithText(sheet, kind).performClick();
        return nextStarted(main);
    }

    static void writePhoto(File f) {
        try {
            Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.GRAY);
            try (FileOutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static Address address() {
        Address a = new Address(Locale.ITALY);
        a.setThoroughfare("Via Marconi");
        a.setSubThoroughfare("12");
        a.setLocality("Ancona");
        a.setLatitude(43.6160);
        a.setLongitude(13.5180);
        return a;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void publishReportWithPhotoAndPlace() {
        Intent next = newPublication("Segnalazione");
        assertEquals(NewContentActivity.class.getName(), next.getComponent().getClassName());
        NewContentActivity upload = launch(NewContentActivity.class, next);
        RecyclerView types = view(upload, R.id.upload_type_recycler);
        waitFor("the types", () -> showsText(types, "Degrado urbano"));
        J42FeedWizardTest.rowWithText(types, "Degrado urbano").performClick();
        idle(500);
        RecyclerView form = view(upload, R.id.new_content_recycler);
        ((EditText) form.findViewWithTag(NewContent.ContentType.INPUT).findViewById(R.id.new_content_form)).setText("Marciapiede rotto");
        ((EditText) form.findViewWithTag(NewContent.ContentType.DESCRIPTION).findViewById(R.id.new_content_desc)).setText("Lastre sollevate davanti alla scuola.");

        // a photo from the camera, which writes it where the app asked
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView media = form.findViewById(R.id.new_content_media_recycler);
        media.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        UploadFragment fragment = (UploadFragment) upload.currentFragment;
        writePhoto(new File(fragment.createdFilePath));
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle(300);

        // the place, from the map
        shadowOf(fragment.geocoder).setFromLocation(List.of(address()));
        form.findViewWithTag(NewContent.ContentType.POSITION).findViewById(R.id.new_content_form).performClick();
        ShadowActivity.IntentForResult map = shadowOf(upload).getNextStartedActivityForResult();
        System.out.println("MAP " + map.intent);
        shadowOf(upload).receiveResult(map.intent, Activity.RESULT_OK, new Intent()
                .putExtra("activity.loc.picker.latitude", 43.6160).putExtra("activity.loc.picker.longitude", 13.5180));
        idle(500);
        FeedDbg.dump("form", upload);
        System.out.println("MEDIA " + fragment.mediaList.size());

        form.scrollToPosition(form.getAdapter().getItemCount() - 1);
        idle(100);
        form.findViewById(R.id.content_confirm_btn_container).performClick();
        waitFor("the outcome", () -> fragment.uploadDialog.progressBar == null && fragment.uploadDialog.dialog != null);
        System.out.println("OUTCOME " + ((android.widget.TextView) fragment.uploadDialog.dialog.findViewById(android.R.id.message)).getText());
        FeedDbg.dump("outcome", upload);
        List<Map<String, Object>> items = (List<Map<String, Object>>) StubBackend.store().seed.get("items");
        Map<String, Object> mine = items.get(items.size() - 1);
        System.out.println("ITEM " + mine);
    }
}
