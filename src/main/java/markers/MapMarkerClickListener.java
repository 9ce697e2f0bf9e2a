/*
 * Marker click handler for the sign-up profile form. Every marker tap is sent to the fragment's
 * onLocationPicker.
 */
package markers;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

/**
 * A tap on the address map marker opens the location picker.
 */
public final class MapMarkerClickListener implements GoogleMap.OnMarkerClickListener {
    public final SignUpProfileFragment fragment;

    public MapMarkerClickListener(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        fragment.onLocationPicker();
        // Returning true consumes the click, so the map skips its default of centring on the
        // marker and opening its info window.
        return true;
    }
}
