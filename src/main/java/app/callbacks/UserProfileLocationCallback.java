package app.callbacks;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import android.support.v4.media.g_2;
import android.support.v4.media.h_2;
import android.support.v4.media.i_2;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Callback used to refresh the user profile UI once the map has been initialized.
 */
public final class UserProfileLocationCallback implements OnMapReadyCallback {

    public final UserProfileFragment fragment;

    /**
     * The position comes from the caller, unlike UserProfileMapCallback, which uses a fixed one.
     */
    public final LatLng position;

    public UserProfileLocationCallback(final UserProfileFragment fragment, final LatLng position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            // The calls run innermost first, each taking the previous result. Zoom level 14
            // matches UserProfileMapCallback.
            i_2.c(h_2.a(g_2.d(fragment.markerOptions, position, googleMap, false, false), false, false, false, position), 14f, googleMap);
        }
    }
}
