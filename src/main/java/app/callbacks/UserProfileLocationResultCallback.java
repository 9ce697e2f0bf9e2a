/*
 * Handles the location picker result on the user profile. It reads the picked coordinates,
 * reverse-geocodes them to at most one address, stores its city, street and street number on the
 * fragment, then validates them. Unlike the sign-up variant, a missing street or number stops
 * processing after its message; only an address with street, number and city goes on the map,
 * while a missing city shows a toast and returns the form to manual entry.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;
import android.content.Intent;
import android.location.Address;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

import java.io.IOException;
import java.util.List;

public final class UserProfileLocationResultCallback implements ActivityResultCallback {

    public final UserProfileFragment fragment;

    public UserProfileLocationResultCallback(UserProfileFragment userProfileFragment) {
        this.fragment = userProfileFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        UserProfileFragment userProfileFragment = this.fragment;
        ActivityResult activityResult = (ActivityResult) obj;
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent data = activityResult.getData();
            if (data != null) {
                // Absent extras fall back to 0.0, so the geocoder is then asked about the point
                // 0,0.
                Double latitude = Double.valueOf(data.getDoubleExtra("activity.loc.picker.latitude", 0.0d));
                Double longitude = Double.valueOf(data.getDoubleExtra("activity.loc.picker.longitude", 0.0d));
                List list = null;
                try {
                    // On an I/O failure the error is only logged and list stays null, which ends
                    // the method.
                    list = userProfileFragment.geocoder.getFromLocation(latitude.doubleValue(), longitude.doubleValue(), 1);
                } catch (IOException e) {
                    Log.d(userProfileFragment.getClass().getSimpleName(), String.format("Failed to get geocode position %s", e.getLocalizedMessage()));
                }
                if (list != null && list.size() > 0) {
                    Address address = (Address) list.get(0);
                    if (address != null) {
                        // The fields are assigned before validation, so even a rejected pick
                        // leaves its partial values on the fragment.
                        userProfileFragment.city = address.getLocality();
                        userProfileFragment.street = address.getThoroughfare();
                        userProfileFragment.streetNumber = address.getSubThoroughfare();
                        // Cleared up front so an earlier message disappears when the new address
                        // passes every check.
                        userProfileFragment.mapAddressError.setText("");
                        String street = userProfileFragment.street;
                        if (street == null || street.isEmpty()) {
                            userProfileFragment.mapAddressError.setText(userProfileFragment.getString(R.string.new_content_street_missing));
                            // Returning here leaves the map unchanged and skips the street-number
                            // check, so only one message shows at a time.
                            return;
                        }
                        String streetNumber = userProfileFragment.streetNumber;
                        if (streetNumber == null || streetNumber.isEmpty()) {
                            userProfileFragment.mapAddressError.setText(userProfileFragment.getString(R.string.new_content_street_code_missing));
                            return;
                        }
                        // Reached only when street and number are both present; a null city still
                        // falls through to the manual-entry path.
                        if (userProfileFragment.city != null) {
                            userProfileFragment.showAddressOnMap(address);
                            return;
                        }
                        Toast.makeText(userProfileFragment.getContext(), userProfileFragment.getString(R.string.new_content_location_missing), Toast.LENGTH_SHORT).show();
                        // Fallback to manual entry: address container and map button shown, map
                        // container hidden, address text cleared.
                        userProfileFragment.addressContainer.setVisibility(View.VISIBLE);
                        userProfileFragment.mapButtonContainer.setVisibility(View.VISIBLE);
                        userProfileFragment.mapContainer.setVisibility(View.GONE);
                        userProfileFragment.mapAddressText.setText("");
                    }
                }
            }
        }
    }
}
