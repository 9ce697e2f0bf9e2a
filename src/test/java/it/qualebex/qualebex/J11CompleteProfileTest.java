package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.widget.EditText;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.utils.QualeBexSession;
import stub.backend.StubBackend;

/** J11: complete the new profile (name, address), then the thank-you page. */
public class J11CompleteProfileTest extends AppTest {

    static final String EMAIL = "nuovo.utente@example.com";

    /** The profile form, reached after the e-mail code and the password (J9). */
    static ProfileActivity openForm() {
        StubBackend.store().pins.put(EMAIL, "123456");
        Activity signUp = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileActivity.openProfile(signUp, EMAIL, "123456", "Password1", SignUpActivity.SignUpType.EMAIL, false);
        return launch(ProfileActivity.class, nextStarted(signUp));
    }

    /** The user picks the address on the map; the device's geocoder knows the point. */
    static void pickAddress(ProfileActivity activity, SignUpProfileFragment form) {
        Address address = new Address(Locale.ITALY);
        address.setLocality("Ancona");
        address.setThoroughfare("Corso Garibaldi");
        address.setSubThoroughfare("12");
        address.setLatitude(43.6);
        address.setLongitude(13.5);
        address.setAddressLine(0, "Corso Garibaldi 12, Ancona");
        shadowOf(form.geocoder).setFromLocation(List.of(address));
        view(activity, R.id.profile_user_address).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals("it.qualebex.qualebex.ui.map.MapActivity", map.getComponent().getClassName());
        shadowOf(activity).receiveResult(map, Activity.RESULT_OK, new Intent()
                .putExtra("activity.loc.picker.latitude", 43.6).putExtra("activity.loc.picker.longitude", 13.5));
        idle(50);
    }

    @Test
    public void newUserCompletesProfileAndSkipsToMain() {
        ProfileActivity activity = openForm();
        SignUpProfileFragment form = activity.signUpProfileFragment;
        ((EditText) view(activity, R.id.profile_user_name)).setText("Anna");
        ((EditText) view(activity, R.id.profile_user_last_name)).setText("Bianchi");
        pickAddress(activity, form);
        view(activity, R.id.profile_confirm_btn_container).performClick();

        waitFor("the thank-you page", () -> activity.profileThankYouFragment != null);
        Map<String, Object> user = StubBackend.store().users.stream()
                .filter(u -> EMAIL.equals(u.get("e_mail"))).findFirst().orElse(null);
        assertNotNull(user);
        assertEquals("Anna", user.get("first_name"));
        assertEquals("Ancona", user.get("city"));
        assertEquals("Corso Garibaldi", user.get("street"));
        assertEquals("12", user.get("street_number"));
        assertEquals("Password1", user.get("password"));
        assertTrue(QualeBexSession.getInstance(activity).isLoggedIn());

        idle(50);
        view(activity, R.id.profile_thank_you_skip).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
