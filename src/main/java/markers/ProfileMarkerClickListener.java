/*
 * Marker click handler for the user profile screen. Every tap calls the fragment's
 * onLocationPicker, whichever marker was hit.
 */
package markers;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * A tap on the address map marker opens the location picker.
 */
public final class ProfileMarkerClickListener implements GoogleMap.OnMarkerClickListener {
    public final UserProfileFragment fragment;

    public ProfileMarkerClickListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        fragment.onLocationPicker();
        // Consuming the click stops the map's default camera move and info window.
        return true;
    }
}
