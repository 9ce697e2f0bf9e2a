package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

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
        waitFor("the user's data", () -> "Mario".equals(name.getText().toString()));
        return activity;
    }

    private static Map<String, Object> mario() {
        return StubBackend.store().users.get(0);
    }

    @Test
    public void editedProfileIsSavedAndKeptInTheSession() {
        ProfileActivity activity = openProfile();
        assertEquals("Corso Garibaldi 10 Ancona (AN)",
                ((TextView) view(activity, R.id.user_profile_map_address)).getText().toString());
        assertEquals("1980", ((TextView) view(activity, R.id.profile_user_year)).getText().toString());
        ((EditText) view(activity, R.id.profile_user_name)).setText("Marco");
        ((EditText) view(activity, R.id.profile_user_bio)).setText("Scrivo di sport.");
        ((Spinner) view(activity, R.id.profile_user_gender)).setSelection(2);
        ((CompoundButton) view(activity, R.id.profile_user_last_ame_switch)).setChecked(false);
        idle(50);
        view(activity, R.id.user_profile_confirm_btn).performClick();

        waitFor("the saved profile", () -> "Marco".equals(QualeBexSession.getInstance(activity).getUser().getFirstName()));
        assertEquals("Marco", mario().get("first_name"));
        assertEquals("Scrivo di sport.", mario().get("biography"));
        assertEquals("Corso Garibaldi", mario().get("street"));
        assertEquals("10", mario().get("street_number"));
        assertEquals("1980", mario().get("year"));
        assertEquals("f", mario().get("gender"));
        assertEquals(false, mario().get("show_last_name"));
    }

    @Test
    public void emptyNameIsRefusedBeforeAnyRequest() {
        ProfileActivity activity = openProfile();
        ((EditText) view(activity, R.id.profile_user_name)).setText("");
        view(activity, R.id.user_profile_confirm_btn).performClick();
        assertEquals(activity.getString(R.string.name_empty), ShadowToast.getTextOfLatestToast());
        idle(200);
        assertEquals("Mario", mario().get("first_name"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void addressPickedOnTheMapIsSaved() {
        ProfileActivity activity = openProfile();
        Address address = new Address(Locale.ITALY);
        address.setLocality("Ancona");
        address.setThoroughfare("Via della Loggia");
        address.setSubThoroughfare("3");
        address.setLatitude(43.62);
        address.setLongitude(13.51);
        address.setAddressLine(0, "Via della Loggia 3, Ancona");
        shadowOf(activity.userProfileFragment.geocoder).setFromLocation(List.of(address));
        // a tap on the small map opens the picker
        View map = view(activity, R.id.map_view);
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent picker = nextStarted(activity);
        assertEquals(MapActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("activity.loc.picker.latitude", 43.62).putExtra("activity.loc.picker.longitude", 13.51));
        idle(50);
        view(activity, R.id.user_profile_confirm_btn).performClick();

        waitFor("the saved address", () -> "Via della Loggia".equals(mario().get("street")));
        assertEquals("3", mario().get("street_number"));
        assertEquals("Mario", mario().get("first_name"));
    }
}
