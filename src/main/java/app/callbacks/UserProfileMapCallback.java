/*
 * Sets up the profile's map preview once the map is ready. It places the fragment's shared marker
 * with the pin icon at a fixed position and turns off gestures and map controls. Taps are routed
 * elsewhere: marker taps go to ProfileMarkerClickListener, and map taps go to the fragment's
 * location picker. A null map leaves everything untouched.
 */
package app.callbacks;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

import markers.ProfileMarkerClickListener;

/**
 * Callback used to refresh the user profile UI once the map has been initialized.
 */
public final class UserProfileMapCallback implements OnMapReadyCallback {

    public final UserProfileFragment fragment;

    public UserProfileMapCallback(final UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            // The coordinates are parsed from fixed strings, so every profile starts at the same
            // point.
            LatLng position = new LatLng(Double.parseDouble("43.6158"), Double.parseDouble("13.5189"));
            fragment.markerOptions.position(position);
            fragment.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
            googleMap.addMarker(fragment.markerOptions);

            UiSettings settings = googleMap.getUiSettings();
            // With gestures and controls disabled, the map stays a static preview.
            settings.setAllGesturesEnabled(false);
            settings.setMyLocationButtonEnabled(false);
            settings.setMapToolbarEnabled(false);
            settings.setZoomControlsEnabled(false);
            settings.setCompassEnabled(false);

            // Zoom 14 is also used by UserProfileLocationCallback when the position changes.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(position).zoom(14f).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            googleMap.setOnMarkerClickListener(new ProfileMarkerClickListener(fragment));
            // Any tap on the map opens the location picker.
            googleMap.setOnMapClickListener(latLng -> fragment.onLocationPicker());
        }
    }
}
