/*
 * Publishes a report with a photo and a place, and provides the steps the ad and event tests
 * reuse. newPublication opens the feed's publish sheet and returns the started intent; fillText
 * sets the title and description rows found by their ContentType tags; pickPlace drives the map
 * picker with a fixed location and address and feeds its result back to the form; send taps
 * confirm, waits for the outcome dialog and returns the last item the stub stored. The test in
 * between picks a report type, answers the camera request by writing a small JPEG where the app
 * asked, picks the place and checks the stored fields and attachment.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import org.robolectric.shadows.ShadowAlertDialog;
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
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.map.MapActivity;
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
        // Opens a fresh feed first; the other overload lets a caller reuse a main screen already
        // open.
        return newPublication(J40FeedTest.openFeed().get(), kind);
    }

    public static Intent newPublication(MainActivity main, String kind) {
        // The toolbar's floating button opens the sheet of kinds that can be published.
        tap(view(main, R.id.toolbar_fab_btn));
        RecyclerView sheet = view(main, R.id.bottom_sheet_dialog_recycler);
        waitFor("the kinds", () -> showsText(sheet, kind));
        tap(J42FeedWizardTest.rowWithText(sheet, kind));
        // The intent is returned unlaunched so the caller can check which screen the kind leads
        // to.
        return nextStarted(main);
    }

    /**
     * Writes a 40 by 30 grey JPEG so the file at the camera's output path holds a decodable image;
     * an IOException fails the test instead of being declared.
     */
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

    /**
     * The coordinates equal those locateAt reports, so the form shows "Via Marconi 12 Ancona (AN)"
     * and the stored GPS attributes read 43.616 and 13.518.
     */
    static Address address() {
        Address a = new Address(Locale.ITALY);
        a.setThoroughfare("Via Marconi");
        a.setSubThoroughfare("12");
        a.setLocality("Ancona");
        a.setLatitude(43.6160);
        a.setLongitude(13.5180);
        return a;
    }

    /** The form's text rows: the title, then the description. */
    static RecyclerView fillText(Activity upload, String title, String description) {
        // Rows are found by tag, not position, so this works on any form with INPUT and
        // DESCRIPTION rows.
        RecyclerView form = view(upload, R.id.new_content_recycler);
        ((EditText) form.findViewWithTag(NewContent.ContentType.INPUT).findViewById(R.id.new_content_form)).setText(title);
        ((EditText) form.findViewWithTag(NewContent.ContentType.DESCRIPTION).findViewById(R.id.new_content_desc)).setText(description);
        return form;
    }

    /** The place, as the map screen hands it back, then geocoded by the app. */
    static void pickPlace(Activity upload, UploadFragment fragment, RecyclerView form) {
        // The upload screen's geocoder is primed before the tap, so the lookup for the returned
        // point gives the fixed address.
        shadowOf(fragment.geocoder).setFromLocation(List.of(address()));
        tap(form.findViewWithTag(NewContent.ContentType.POSITION).findViewById(R.id.new_content_form));
        // The position row starts the map for a result; that intent is used both to build the
        // picker and to deliver its result back.
        ShadowActivity.IntentForResult map = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(MapActivity.class.getName(), map.intent.getComponent().getClassName());
        // the picker finds where the user is, and the user confirms that place
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        J67NewsMapTest.locateAt(43.6160, 13.5180);
        // Built only to create first, so the picker's geocoder exists and can be primed before
        // start and resume run their lookups.
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, map.intent).create();
        MapActivity picker = controller.get();
        shadowOf(picker.geocoder).setFromLocation(List.of(address()));
        controller.start().resume().visible();
        idle(500);
        // The location is reported again after the picker is resumed, so it arrives once the
        // picker is listening.
        J67NewsMapTest.locateAt(43.6160, 13.5180);
        // The exact double comparison holds because the same literal is fed in.
        waitFor("my place", () -> picker.currentLatLng != null && picker.currentLatLng.latitude == 43.6160);
        tap(view(picker, R.id.map_address_confirm_btn));
        // Hands the picker's result code and intent to the upload screen as if the map screen had
        // returned.
        shadowOf(upload).receiveResult(map.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(500);
    }

    /** Sends the form and waits for the outcome dialog; returns the item the backend stored last. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> send(UploadFragment fragment, RecyclerView form, String outcome) {
        // The confirm button is in the last row, so the list is scrolled there to bind it.
        form.scrollToPosition(form.getAdapter().getItemCount() - 1);
        idle(100);
        tap(form.findViewById(R.id.content_confirm_btn_container));
        // The outcome is shown once the upload dialog has dropped its progress bar and holds its
        // dialog.
        waitFor("the outcome", () -> fragment.uploadDialog.progressBar == null && fragment.uploadDialog.dialog != null);
        assertTrue(showsText(fragment.uploadDialog.dialog.getWindow().getDecorView(), outcome));
        List<Map<String, Object>> items = (List<Map<String, Object>>) StubBackend.store().seed.get("items");
        // The new item is appended, so the last entry is the one just sent.
        return items.get(items.size() - 1);
    }

    @Test
    public void publishReportWithPhotoAndPlace() {
        Intent next = newPublication("Segnalazione");
        assertEquals(NewContentActivity.class.getName(), next.getComponent().getClassName());
        NewContentActivity upload = launch(NewContentActivity.class, next);
        RecyclerView types = view(upload, R.id.upload_type_recycler);
        waitFor("the types", () -> showsText(types, "Degrado urbano"));
        tap(J42FeedWizardTest.rowWithText(types, "Degrado urbano"));
        idle(500);
        RecyclerView form = fillText(upload, "Marciapiede rotto", "Lastre sollevate davanti alla scuola.");

        // a photo from the camera, which writes it where the app asked
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView media = form.findViewById(R.id.new_content_media_recycler);
        // First media slot; the first option of the chooser that follows is the camera.
        tap(media.getChildAt(0));
        tap(ShadowAlertDialog.getLatestAlertDialog().getListView().getChildAt(0));
        UploadFragment fragment = (UploadFragment) upload.currentFragment;
        // createdFilePath is set when the fragment prepares the camera's output file, so the photo
        // can only be written after this wait.
        waitFor("the camera", () -> fragment.createdFilePath != null);
        ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        writePhoto(new File(fragment.createdFilePath));
        // RESULT_OK with null data: the photo is taken from the file the app asked the camera to
        // write, not from the result intent.
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle(300);

        // no place yet: the row offers the search, not a map
        assertFalse(form.findViewWithTag(NewContent.ContentType.POSITION).findViewById(R.id.map_view).isShown());
        pickPlace(upload, fragment, form);
        // Built from the fixed address: street, number, town and province.
        assertTrue(showsText(form, "Via Marconi 12 Ancona (AN)"));

        Map<String, Object> mine = send(fragment, form, "Pubblicato");
        assertEquals("Marciapiede rotto", mine.get("title"));
        assertEquals("Segnalazione Community", mine.get("model"));
        // The "Degrado urbano" type is stored as category "degrado".
        assertEquals("degrado", mine.get("category"));
        // Body text first, then town and coordinates, with 43.6160 stored as 43.616.
        assertEquals("{Corpo=Lastre sollevate davanti alla scuola., Comune=Ancona, GPS Latitudine=43.616, GPS Longitudine=13.518}",
                mine.get("attributes").toString());
        // One attachment, the camera photo.
        assertEquals(1, ((List<?>) mine.get("attachments")).size());
    }
}
