/*
 * Checks the map place picker from a located device to the place it returns. Location permissions
 * are granted and a position is set, then the picker's geocoder is primed with one street address
 * before the activity is started, resumed and made visible. A second position update, sent once
 * the picker listens, leads it to set its current position and show an address it formats itself.
 * Confirming finishes the activity with RESULT_OK and a result intent carrying latitude, longitude
 * and address extras.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.widget.TextView;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import it.qualebex.qualebex.ui.map.MapActivity;

/** J68: the place picker of the profile and upload forms finds where the user is and hands the place back. */
public class J68PlacePickerTest extends AppTest {

    @Test
    public void pickerFindsMyPlaceAndHandsItBack() {
        // Permissions are granted before the activity is built, so the picker can ask for location
        // updates when it resumes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        // This first position is set before the picker exists; the same position is sent again
        // below, once the picker has registered to listen.
        J67NewsMapTest.locateAt(43.6160, 13.5180);
        // the device's geocoder knows the street there
        Address street = new Address(Locale.ITALY);
        street.setAddressLine(0, "Via Marconi 12, Ancona");
        street.setThoroughfare("Via Marconi");
        street.setSubThoroughfare("12");
        street.setLocality("Ancona");
        street.setLatitude(43.6160);
        street.setLongitude(13.5180);
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).create();
        MapActivity picker = controller.get();
        // Priming happens after create() but before start() and resume(), so the lookup the
        // position triggers returns this single address; it relies on picker.geocoder already
        // existing once create() has run.
        shadowOf(picker.geocoder).setFromLocation(List.of(street));
        controller.start().resume().visible();
        TextView address = view(picker, R.id.map_address);
        // Gives the resumed picker time to register its location listener before the next position
        // is pushed.
        idle(500);
        // the next fix of the GPS, now that the picker listens
        J67NewsMapTest.locateAt(43.6160, 13.5180);
        // Exact double equality can hold here because the position carries the same literal
        // 43.6160 that was passed to locateAt.
        waitFor("my place", () -> picker.currentLatLng != null && picker.currentLatLng.latitude == 43.6160);
        // The expected text differs from the address line set above, so it is composed by the
        // picker's own formatting of the address parts, not copied from the address line.
        assertEquals("Via Marconi 12 Ancona (AN)", address.getText().toString());
        tap(view(picker, R.id.map_address_confirm_btn));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent place = shadowOf(picker).getResultIntent();
        // With a default of 0, a missing extra fails against the 1e-6 tolerance instead of
        // throwing.
        assertEquals(43.6160, place.getDoubleExtra("activity.loc.picker.latitude", 0), 1e-6);
        assertEquals(13.5180, place.getDoubleExtra("activity.loc.picker.longitude", 0), 1e-6);
        assertTrue(place.getStringExtra("activity.loc.picker.address").contains("Via Marconi"));
    }
}
