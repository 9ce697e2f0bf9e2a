/*
 * Prepares the sign-up form's preview map once it is ready. It places a pin-icon marker at a fixed
 * starting point, turns off all gestures and built-in controls so the map acts as a static
 * picture, centres the camera there at zoom 14, and sends marker and map taps to the fragment's
 * click listeners.
 */
package app.callbacks;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import markers.MapMarkerClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import maps.MapClickListener;

public final class SignUpMapReadyCallback implements OnMapReadyCallback {

    public final SignUpProfileFragment fragment;

    public SignUpMapReadyCallback(SignUpProfileFragment signUpProfileFragment) {
        this.fragment = signUpProfileFragment;
    }

    @Override // com.google.android.gms.maps.OnMapReadyCallback
    public final void onMapReady(GoogleMap googleMap) {
        SignUpProfileFragment signUpProfileFragment = this.fragment;
        if (googleMap != null) {
            // The fixed starting coordinates also become the shared marker options' position,
            // which AddressMapReadyCallback later overwrites with a geocoded address.
            LatLng latLng = new LatLng(Double.parseDouble("43.6158"), Double.parseDouble("13.5189"));
            signUpProfileFragment.markerOptions.position(latLng);
            // The pin icon stays set on the shared marker options, so later markers built from
            // them reuse it.
            signUpProfileFragment.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
            googleMap.addMarker(signUpProfileFragment.markerOptions);
            UiSettings uiSettings = googleMap.getUiSettings();
            // With gestures disabled the user cannot pan or zoom; interaction goes only through
            // the marker and map click listeners set below.
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setMapToolbarEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(false);
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(14.0f).build()));
            googleMap.setOnMarkerClickListener(new MapMarkerClickListener(signUpProfileFragment));
            googleMap.setOnMapClickListener(new MapClickListener(signUpProfileFragment));
        }
    }
}
