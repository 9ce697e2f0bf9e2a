/*
 * Map click handler for the sign-up profile form. The tapped coordinates are ignored, and every
 * tap just calls the fragment's onLocationPicker.
 */
package maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

/**
 * A tap on the address map preview opens the location picker.
 */
public final class MapClickListener implements GoogleMap.OnMapClickListener {
    public final SignUpProfileFragment fragment;

    public MapClickListener(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        fragment.onLocationPicker();
    }
}
