/*
 * Edits the seeded user's profile through ProfileActivity, opened from the menu's account row, and
 * checks what the stub stores. openProfile reaches the form with J13ChangePasswordTest's menu
 * helpers and waits until the name field shows Mario, so each test starts from the loaded user;
 * mario reads that same record from the stub. The address tests fake the device geocoder and hand
 * the form the map picker's result through geocodesLoggia and pickedOnTheMap. The other tests
 * check the form's own validation, and that a failing request still ends the progress cover.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.Intent;
import android.location.Address;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import stub.backend.StubBackend;

/** J14: the user edits the profile from Menu › account. */
public class J14EditProfileTest extends AppTest {

    /** Opens the profile form from the menu and waits until it shows the stored user. */
    static ProfileActivity openProfile() {
        ProfileActivity activity = J13ChangePasswordTest.openRow(J13ChangePasswordTest.openMenu(),
                R.id.row_account, ProfileActivity.class);
        EditText name = view(activity, R.id.profile_user_name);
        // The form fills in only after the user's data comes back, so tests must not type before
        // this wait.
        waitFor("the user's data", () -> "Mario".equals(name.getText().toString()));
        return activity;
    }

    private static Map<String, Object> mario() {
        // The first stored user, whose data the form shows, as openProfile's wait for Mario relies
        // on; tests read and change its fields in place.
        return StubBackend.store().users.get(0);
    }

    @Test
    public void editedProfileIsSavedAndKeptInTheSession() {
        ProfileActivity activity = openProfile();
        // The shown address joins the stored street, number, city and province.
        assertTrue(showsText(activity.getWindow().getDecorView(), "Corso Garibaldi 10 Ancona (AN)"));
        assertEquals("1980", ((TextView) view(activity, R.id.profile_user_year)).getText().toString());
        ((EditText) view(activity, R.id.profile_user_name)).setText("Marco");
        ((EditText) view(activity, R.id.profile_user_bio)).setText("Scrivo di sport.");
        // the gender list drops down under its field
        Spinner gender = view(activity, R.id.profile_user_gender);
        tap(gender);
        // The spinner's drop-down list lives in its private popup, so it is reached by reflection
        // and a row is tapped as a finger would.
        ListView options = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(gender, "mPopup"), "getListView");
        // Row index 2 is the option stored as "f", as checked at the end.
        tap(options.getChildAt(2));
        assertTrue(showsText(activity.getWindow().getDecorView(), "Mostra il cognome"));
        // Tapping the switch under "Mostra il cognome" stores show_last_name as false.
        tap(view(activity, R.id.profile_user_last_ame_switch));
        // the year field opens a picker that shows the years alone, on this year
        tap(view(activity, R.id.profile_user_year));
        DatePickerDialog years = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The system's own year view is found with Resources.getSystem, since the id belongs to
        // the platform and not the app.
        assertTrue(years.getDatePicker().findViewById(Resources.getSystem().getIdentifier("year", "id", "android")).isShown());
        // Confirming without scrolling keeps the picker on this year, which the field then shows.
        tap(years.getButton(DialogInterface.BUTTON_POSITIVE));
        // The year is read from Calendar when the test runs, so the check holds in any year.
        String thisYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertEquals(thisYear, ((TextView) view(activity, R.id.profile_user_year)).getText().toString());
        tap(view(activity, R.id.user_profile_confirm_btn));

        // Waiting on the session rather than the stub makes sure the app has taken in the answer,
        // not only that the stub got the request.
        waitFor("the saved profile", () -> "Marco".equals(QualeBexSession.getInstance(activity).getUser().getFirstName()));
        assertEquals("Marco", mario().get("first_name"));
        assertEquals("Scrivo di sport.", mario().get("biography"));
        // Street and number stay as they were, since the address was not touched in this edit.
        assertEquals("Corso Garibaldi", mario().get("street"));
        assertEquals("10", mario().get("street_number"));
        assertEquals(thisYear, mario().get("year"));
        assertEquals("f", mario().get("gender"));
        assertEquals(false, mario().get("show_last_name"));
    }

    @Test
    public void failedRefreshAfterTheSaveEndsTheProgress() throws InterruptedException {
        ProfileActivity activity = openProfile();
        ((EditText) view(activity, R.id.profile_user_name)).setText("Marco");
        // the backend is busy while the save goes out, and the connection drops before it answers:
        // the save is stored and answered, the refresh of the user's data after it finds no backend
        CountDownLatch busy = new CountDownLatch(1);
        // A second thread holds the stub's lock so the stub cannot answer while the save goes out;
        // busy tells the test the lock is taken, and answer lets it go.
        CountDownLatch answer = new CountDownLatch(1);
        new Thread(() -> {
            synchronized (StubBackend.class) {
                busy.countDown();
                try {
                    answer.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }).start();
        busy.await();
        // The reset makes the latest toast read below come from this test's own actions.
        ShadowToast.reset();
        try {
            tap(view(activity, R.id.user_profile_confirm_btn));
            // The save is already sent to the held stub; pointing the stub property at port 9
            // sends every later request, the refresh among them, to a port with no backend.
            System.setProperty(StubBackend.PROPERTY, "http://127.0.0.1:9"); // a closed port: no backend
        } finally {
            // Counting down in finally frees the holding thread even if the tap fails, so the stub
            // is never left locked.
            answer.countDown();
        }

        waitFor("the save", () -> "Marco".equals(mario().get("first_name")));
        // The refresh's failure must both show error_loading and hide the progress container.
        waitFor("the refresh's error", () -> activity.getString(R.string.error_loading).equals(ShadowToast.getTextOfLatestToast())
                && !view(activity, R.id.progress_container).isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyNameIsRefusedBeforeAnyRequest() {
        ProfileActivity activity = openProfile();
        ((EditText) view(activity, R.id.profile_user_name)).setText("");
        tap(view(activity, R.id.user_profile_confirm_btn));
        // The name is checked before any request is made, so the toast is already shown when the
        // tap returns.
        assertEquals(activity.getString(R.string.name_empty), ShadowToast.getTextOfLatestToast());
        // Any request would have reached the stub by the end of this idle, so the unchanged name
        // shows that none was sent.
        idle(200);
        assertEquals("Mario", mario().get("first_name"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void emptySurnameLeavesTheFormUsable() {
        ProfileActivity activity = openProfile();
        EditText surname = view(activity, R.id.profile_user_last_name);
        surname.setText("");
        tap(view(activity, R.id.user_profile_confirm_btn));
        assertEquals(activity.getString(R.string.surname_empty), ShadowToast.getTextOfLatestToast());
        // no loading cover stays over the form: the surname takes a finger and the save goes through
        assertFalse("the progress cover is still shown", view(activity, R.id.progress_container).isShown());
        tap(surname);
        surname.setText("Bianchi");
        tap(view(activity, R.id.user_profile_confirm_btn));
        waitFor("the saved surname", () -> "Bianchi".equals(mario().get("last_name")));
    }

    @Test
    public void addressPickedOnTheMapIsSaved() {
        ProfileActivity activity = openProfile();
        // The geocoder is faked before the tap, so the position picked on the map turns into Via
        // della Loggia.
        geocodesLoggia(activity);
        // a tap on the small map opens the picker
        tap(view(activity, R.id.map_view));
        pickedOnTheMap(activity);
        assertTrue(showsText(activity.getWindow().getDecorView(), "Via della Loggia"));
        tap(view(activity, R.id.user_profile_confirm_btn));

        // The new address is saved while the name stays Mario, so the save keeps the fields it did
        // not change.
        waitFor("the saved address", () -> "Via della Loggia".equals(mario().get("street")));
        assertEquals("3", mario().get("street_number"));
        assertEquals("Mario", mario().get("first_name"));
    }

    @Test
    public void userWithoutPositionPicksTheAddressFromTheField() {
        // With the stored position removed, the test checks that the address field opens the
        // picker on its first tap.
        mario().remove("latitude");
        mario().remove("longitude");
        ProfileActivity activity = openProfile();
        geocodesLoggia(activity);
        // the first tap on the address field opens the picker
        tap(view(activity, R.id.user_profile_address));
        pickedOnTheMap(activity);
        assertTrue(showsText(activity.getWindow().getDecorView(), "Via della Loggia"));
        // Once an address is picked, the address field is hidden.
        assertTrue(!view(activity, R.id.user_profile_address).isShown());
    }

    /** The device's geocoder names Via della Loggia 3, Ancona at 43.62, 13.51. */
    static void geocodesLoggia(ProfileActivity activity) {
        Address address = new Address(Locale.ITALY);
        address.setLocality("Ancona");
        address.setThoroughfare("Via della Loggia");
        address.setSubThoroughfare("3");
        address.setLatitude(43.62);
        address.setLongitude(13.51);
        address.setAddressLine(0, "Via della Loggia 3, Ancona");
        // The answer is set on the profile fragment's geocoder, the one that turns the picked
        // position into an address.
        shadowOf(activity.userProfileFragment.geocoder).setFromLocation(List.of(address));
    }

    /** The map picker that the profile started answers with the place 43.62, 13.51. */
    static void pickedOnTheMap(ProfileActivity activity) {
        Intent picker = nextStarted(activity);
        assertEquals(MapActivity.class.getName(), picker.getComponent().getClassName());
        // The extras carry the place the picker answers with, at 43.62, 13.51, under the keys the
        // form reads.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("activity.loc.picker.latitude", 43.62).putExtra("activity.loc.picker.longitude", 13.51));
        // The idle lets the form handle the result before the caller checks the address it shows.
        idle(50);
    }
}
