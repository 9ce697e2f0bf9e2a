/*
 * Handles the location picker result on the sign-up form. It reads the picked latitude and
 * longitude from the result intent, reverse-geocodes them to at most one address and stores its
 * city, street and street number on the fragment, warning when street or number is missing. With a
 * city it shows the address on the map; without one it shows a toast and switches the form back to
 * manual address entry.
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
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

import java.io.IOException;
import java.util.List;

public final class SignUpLocationResultCallback implements ActivityResultCallback {

    public final SignUpProfileFragment fragment;

    public SignUpLocationResultCallback(SignUpProfileFragment signUpProfileFragment) {
        this.fragment = signUpProfileFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        SignUpProfileFragment signUpProfileFragment = this.fragment;
        ActivityResult activityResult = (ActivityResult) obj;
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent data = activityResult.getData();
            if (data != null) {
                // Missing extras default to 0.0, so a result without coordinates asks the geocoder
                // about 0,0 instead of failing.
                Double latitude = Double.valueOf(data.getDoubleExtra("activity.loc.picker.latitude", 0.0d));
                Double longitude = Double.valueOf(data.getDoubleExtra("activity.loc.picker.longitude", 0.0d));
                List list = null;
                try {
                    // A geocoder I/O failure is only logged; list stays null and the method does
                    // nothing further.
                    list = signUpProfileFragment.geocoder.getFromLocation(latitude.doubleValue(), longitude.doubleValue(), 1);
                } catch (IOException e) {
                    Log.d(signUpProfileFragment.getClass().getSimpleName(), String.format("Failed to get geocode position %s", e.getLocalizedMessage()));
                }
                if (list != null && list.size() > 0) {
                    Address address = (Address) list.get(0);
                    if (address != null) {
                        signUpProfileFragment.city = address.getLocality();
                        signUpProfileFragment.street = address.getThoroughfare();
                        signUpProfileFragment.streetNumber = address.getSubThoroughfare();
                        // The error text is reset first so a warning from an earlier pick does not
                        // linger.
                        signUpProfileFragment.mapAddressError.setText("");
                        String street = signUpProfileFragment.street;
                        if (street == null || street.isEmpty()) {
                            signUpProfileFragment.mapAddressError.setText(signUpProfileFragment.getString(R.string.new_content_street_missing));
                        }
                        // This check runs after the street check and overwrites its message, so
                        // when both are missing only the street-number message shows; neither
                        // check stops the flow.
                        String streetNumber = signUpProfileFragment.streetNumber;
                        if (streetNumber == null || streetNumber.isEmpty()) {
                            signUpProfileFragment.mapAddressError.setText(signUpProfileFragment.getString(R.string.new_content_street_code_missing));
                        }
                        // The city alone decides the outcome: with a locality the address goes on
                        // the map even if street or number is missing.
                        if (signUpProfileFragment.city != null) {
                            signUpProfileFragment.showAddressOnMap(address);
                            return;
                        }
                        Toast.makeText(signUpProfileFragment.getContext(), signUpProfileFragment.getString(R.string.new_content_location_missing), Toast.LENGTH_SHORT).show();
                        // Fallback restores the manual address UI: address container, info and map
                        // button shown, map container hidden and address text cleared.
                        signUpProfileFragment.addressContainer.setVisibility(View.VISIBLE);
                        signUpProfileFragment.addressInfo.setVisibility(View.VISIBLE);
                        signUpProfileFragment.mapButtonContainer.setVisibility(View.VISIBLE);
                        signUpProfileFragment.userMapContainer.setVisibility(View.GONE);
                        signUpProfileFragment.mapAddressText.setText("");
                    }
                }
            }
        }
    }
}
