/*
 * Map-ready callback that shows a given position: it clears the map, moves the fragment's shared
 * marker there and centers the camera on it.
 */
package app.callbacks;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Callback used to refresh the user profile UI once the map has been initialized.
 */
public final class UserProfileLocationCallback implements OnMapReadyCallback {

    public final UserProfileFragment fragment;

    public final LatLng position;

    public UserProfileLocationCallback(final UserProfileFragment fragment, final LatLng position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            // Zoom level 14 matches UserProfileMapCallback.
            googleMap.clear();
            // The marker options are reused, so an icon set earlier on them, as
            // UserProfileMapCallback does, carries over.
            fragment.markerOptions.position(position);
            googleMap.addMarker(fragment.markerOptions);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14f));
        }
    }
}
