/*
 * Success callback of a last-location lookup for the channel map fragment. It always sets the
 * fragment's currentLatLng, then moves the camera there if it can.
 */
package location;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

import it.qualebex.qualebex.ui.map.ChannelMapFragment;

/**
 * The last known device position becomes the map's device position, or the default position when
 * there is none. The camera follows once the map is ready.
 */
public final class LastLocationListener implements OnSuccessListener<Location> {
    public final ChannelMapFragment fragment;

    public LastLocationListener(ChannelMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Location location) {
        if (location != null) {
            fragment.currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            // A null location, possible when the device has no recent fix, falls back to a new
            // LatLng copied from defaultPosition.
            fragment.currentLatLng = new LatLng(fragment.defaultPosition.latitude, fragment.defaultPosition.longitude);
        }
        // Without a map yet, the position is only stored.
        if (fragment.googleMap != null) {
            fragment.moveCamera(fragment.currentLatLng);
        }
    }
}
