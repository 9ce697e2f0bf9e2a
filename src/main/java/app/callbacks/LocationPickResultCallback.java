/*
 * Turns the result of the location picker into an address for an upload. On RESULT_OK it reads the
 * picked latitude and longitude from the result intent, reverse-geocodes them with the fragment's
 * geocoder and passes the first address to uploadListener.setPosition. A cancelled result, a
 * missing intent, a geocoder failure or an address without a locality leaves the position
 * unchanged.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.ui.fragments.UploadFragment;

import java.io.IOException;
import java.util.List;

/**
 * Get location from location picker success
 */
public final class LocationPickResultCallback implements ActivityResultCallback {
    public final UploadFragment fragment;
    public LocationPickResultCallback(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object it) {

        ActivityResult result = (ActivityResult) it;

        if (result.getResultCode() == Activity.RESULT_OK) {
            List<Address> addresses = null;
            Intent data = result.getData();
            if (data != null) {
                //Get coordinates from Activity result
                Double latitude = data.getDoubleExtra("activity.loc.picker.latitude", 0.0);
                Double longitude = data.getDoubleExtra("activity.loc.picker.longitude", 0.0);

                try {
                    // Asks for at most one address. An IOException is only logged and leaves
                    // addresses null.
                    addresses = fragment.geocoder.getFromLocation(latitude, longitude, 1);
                } catch (IOException e) {
                    Log.d(fragment.getClass().getSimpleName(), String.format("Failed to get geocode position %s", e.getLocalizedMessage()));
                }

                // Set position from location to get real coordinates
                if (addresses != null && addresses.size() > 0) {
                    Address fetchedAddress = addresses.get(0);
                    if (addresses.get(0).getLocality() != null) {
                        fragment.uploadListener.setPosition(fetchedAddress);
                    }
                }
            }
        }
    }
}
