/*
 * Walks a new user from the profile form to the thank-you page, with the stub backend answering
 * requests and Robolectric shadows playing the gallery, geocoder and GPS. openForm stores the
 * e-mail's code in the stub and starts ProfileActivity with it, as the earlier sign-up steps
 * would. pickAddress and choosePhoto fill the form by handing back results for the intents it
 * started. Each test taps confirm and waits for the thank-you fragment, then checks the stub's
 * user record and the session. The failure tests check that the form stays open and can be sent
 * again.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import stub.backend.StubBackend;

/** J11: complete the new profile (name, address, picture), then the thank-you page. */
public class J11CompleteProfileTest extends AppTest {

    /**
     * The address the tests sign up with; the stub's code and the stored user are both looked up
     * by it.
     */
    static final String EMAIL = "nuovo.utente@example.com";

    /** The profile form, reached after the e-mail code and the password (J9). */
    static ProfileActivity openForm() {
        // The stub accepts this code for the e-mail, and openProfile passes the same one, so the
        // sign-up goes through unless a test changes the stored code.
        StubBackend.store().pins.put(EMAIL, "123456");
        // openProfile needs an activity to start from; a plain Activity is enough, since the
        // intent it started is read back and launched.
        Activity signUp = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileActivity.openProfile(signUp, EMAIL, "123456", "Password1", SignUpActivity.SignUpType.EMAIL, false);
        return launch(ProfileActivity.class, nextStarted(signUp));
    }

    /** The user picks a photo from the gallery for the form. */
    static void choosePhoto(ProfileActivity activity) throws IOException {
        // Both storage permissions are granted before the tap, so the flow does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(view(activity, R.id.profile_image_upload));
        // The gallery choice is the third row (index 2) of the dialog that the image button opens.
        tap(ShadowAlertDialog.getLatestAlertDialog().getListView().getChildAt(2));
        idle(200);
        Intent gallery = nextStarted(activity);
        // A 40x40 JPEG written to the cache directory gives the returned Uri a real image file to
        // read.
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The gallery's answer reaches the form as its activity result, with the file's Uri as
        // data.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** The user opens the map, which finds the device's position, and confirms its address. */
    static void pickAddress(ProfileActivity activity, SignUpProfileFragment form) {
        // The location permission and an enabled GPS provider let the map ask for the device's
        // position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Address address = new Address(Locale.ITALY);
        address.setLocality("Ancona");
        address.setThoroughfare("Corso Garibaldi");
        address.setSubThoroughfare("12");
        address.setLatitude(43.6);
        address.setLongitude(13.5);
        address.setAddressLine(0, "Corso Garibaldi 12, Ancona");
        // The form's geocoder and the map's geocoder both answer with this same address, so either
        // one turns a position into Corso Garibaldi 12, Ancona.
        shadowOf(form.geocoder).setFromLocation(List.of(address));
        tap(view(activity, R.id.profile_user_address));
        // The tap on the address field starts the map picker, and its intent is launched as a real
        // MapActivity.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        MapActivity map = launch(MapActivity.class, picker);
        shadowOf(map.geocoder).setFromLocation(List.of(address));
        // The map gets time to start its location request before a fix arrives; the simulated fix
        // at 43.6, 13.5 matches the address above.
        idle(500);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(43.6);
        here.setLongitude(13.5);
        shadowOf(locations).simulateLocation(here);
        // currentLatLng is set once the map has turned the fix into its position.
        waitFor("the address on the map", () -> map.currentLatLng != null);
        tap(view(map, R.id.map_address_confirm_btn));
        // The map's result code and intent, set when confirm was tapped, go back to the form as
        // the picker's result.
        shadowOf(activity).receiveResult(picker, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        idle(50);
    }

    /**
     * Name, surname and address are all this sign-up sends; no photo is chosen.
     */
    @Test
    public void newUserCompletesProfileAndSkipsToMain() {
        ProfileActivity activity = openForm();
        SignUpProfileFragment form = activity.signUpProfileFragment;
        ((EditText) view(activity, R.id.profile_user_name)).setText("Anna");
        ((EditText) view(activity, R.id.profile_user_last_name)).setText("Bianchi");
        pickAddress(activity, form);
        tap(view(activity, R.id.profile_confirm_btn_container));

        // The thank-you fragment appears only after the stub has answered the sign-up.
        waitFor("the thank-you page", () -> activity.profileThankYouFragment != null);
        Map<String, Object> user = StubBackend.store().users.stream()
                .filter(u -> EMAIL.equals(u.get("e_mail"))).findFirst().orElse(null);
        assertNotNull(user);
        assertEquals("Anna", user.get("first_name"));
        assertEquals("Ancona", user.get("city"));
        assertEquals("Corso Garibaldi", user.get("street"));
        assertEquals("12", user.get("street_number"));
        // The password chosen in the J9 step travels through the form to the stored user.
        assertEquals("Password1", user.get("password"));
        assertTrue(QualeBexSession.getInstance(activity).isLoggedIn());

        // A short idle lets the thank-you fragment lay out before its text is searched.
        idle(50);
        assertTrue(showsText(activity.getWindow().getDecorView(), "Grazie"));
        tap(view(activity, R.id.profile_thank_you_skip));
        // Skip on the thank-you page starts MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void galleryPhotoIsUploadedWithTheSignUp() throws Exception {
        ProfileActivity activity = openForm();
        ((EditText) view(activity, R.id.profile_user_name)).setText("Anna");
        ((EditText) view(activity, R.id.profile_user_last_name)).setText("Bianchi");
        pickAddress(activity, activity.signUpProfileFragment);
        choosePhoto(activity);
        tap(view(activity, R.id.profile_confirm_btn_container));

        waitFor("the thank-you page", () -> activity.profileThankYouFragment != null);
        Map<String, Object> user = StubBackend.store().users.stream()
                .filter(u -> EMAIL.equals(u.get("e_mail"))).findFirst().get();
        // The image field is set only when the photo reached the stub together with the sign-up.
        assertNotNull(user.get("image"));
        assertEquals("Password1", user.get("password"));
        // The session holds the user the stub created, matched by id.
        assertEquals(user.get("id"), QualeBexSession.getInstance(activity).getUser().getId());
        // "fill in the profile" opens the edit form
        idle(50);
        // Confirm on the thank-you page opens the edit form; the wait also needs firstNameInput to
        // hold "Anna", which shows it has loaded the new user.
        tap(view(activity, R.id.profile_thank_you_confirm_btn));
        waitFor("the profile form", () -> activity.userProfileFragment != null && activity.userProfileFragment.firstNameInput != null
                && "Anna".equals(activity.userProfileFragment.firstNameInput.getText().toString()));
    }

    @Test
    public void refusedCodeKeepsTheUserOnTheForm() {
        ProfileActivity activity = openForm();
        ((EditText) view(activity, R.id.profile_user_name)).setText("Anna");
        ((EditText) view(activity, R.id.profile_user_last_name)).setText("Bianchi");
        pickAddress(activity, activity.signUpProfileFragment);
        // Changing the stored code after the form opened makes the stub refuse the 123456 the form
        // carries.
        StubBackend.store().pins.put(EMAIL, "654321");
        tap(view(activity, R.id.profile_confirm_btn_container));
        waitFor("the answer", () -> ShadowToast.showedToast("Il codice non è corretto"));
        assertTrue(activity.profileThankYouFragment == null);
        // A refused code leaves no user in the store and no session.
        assertTrue(StubBackend.store().users.stream().noneMatch(u -> EMAIL.equals(u.get("e_mail"))));
        assertTrue(!QualeBexSession.getInstance(activity).isLoggedIn());
    }

    @Test
    public void failedGuestTokenForThePhotoSignUpSaysSoAndFreesTheForm() throws Exception {
        ProfileActivity activity = openForm();
        SignUpProfileFragment form = activity.signUpProfileFragment;
        ((EditText) view(activity, R.id.profile_user_name)).setText("Anna");
        ((EditText) view(activity, R.id.profile_user_last_name)).setText("Verdi");
        pickAddress(activity, form);
        choosePhoto(activity);

        // no guest token kept, and the backend out of reach: the token request fails
        new PreferencesCtrl(RuntimeEnvironment.getApplication()).getEditor().remove("GUEST_TOKEN").commit();
        // With no guest token kept and the stub stopped, the token request for the photo sign-up
        // fails.
        StubBackend.stop();
        // Counting toasts before the tap lets the wait notice a new one, even one whose text
        // matches an earlier toast.
        int toasts = ShadowToast.shownToastCount();
        tap(view(activity, R.id.profile_confirm_btn_container));
        waitFor("the error", () -> ShadowToast.shownToastCount() > toasts);
        // The progress cover is hidden again, so the form takes taps for a second try.
        assertEquals(View.GONE, form.progressContainer.getVisibility());
        assertNull(activity.profileThankYouFragment);

        // with the backend back, the same form goes through
        StubBackend.start();
        // The code is stored again after the restart, so the same 123456 the form carries is
        // accepted.
        StubBackend.store().pins.put(EMAIL, "123456");
        tap(view(activity, R.id.profile_confirm_btn_container));
        waitFor("the thank-you page", () -> activity.profileThankYouFragment != null);
    }
}
