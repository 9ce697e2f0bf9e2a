/*
 * Shows one geocoded address on the sign-up form's map once the map is ready. It clears the map,
 * moves the fragment's shared marker options to the address, adds a marker from them and centres
 * the camera on that point at zoom 14; a null map is skipped.
 */
package app.callbacks;

import android.location.Address;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

public final class AddressMapReadyCallback implements OnMapReadyCallback {

    public final SignUpProfileFragment fragment;
    public final Address address;

    public AddressMapReadyCallback(SignUpProfileFragment signUpProfileFragment, Address address) {
        this.fragment = signUpProfileFragment;
        this.address = address;
    }

    @Override // com.google.android.gms.maps.OnMapReadyCallback
    public final void onMapReady(GoogleMap googleMap) {
        SignUpProfileFragment signUpProfileFragment = this.fragment;
        Address address = this.address;
        if (googleMap != null) {
            LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
            // Clearing first leaves a single marker; without it every new address would leave the
            // previous pin behind.
            googleMap.clear();
            // The fragment's markerOptions object is shared, so this position stays on it for any
            // later addMarker call that uses it.
            signUpProfileFragment.markerOptions.position(latLng);
            googleMap.addMarker(signUpProfileFragment.markerOptions);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
        }
    }
}
