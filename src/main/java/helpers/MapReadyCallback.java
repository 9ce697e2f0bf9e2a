/*
 * OnMapReadyCallback for the place picker map fragment. It stores the map on the fragment, places
 * the fragment's marker, then reports each camera stop as a new position.
 */
package helpers;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.ui.map.MapFragment;

/**
 * Sets up the place picker's map: a pin at the device position (or the default one), the camera
 * on it, and, each time the map comes to rest, the new centre handed to the position listener.
 */
public final class MapReadyCallback implements OnMapReadyCallback {
    public final MapFragment fragment;
    public final Context context;

    public MapReadyCallback(MapFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // A null map leaves the fragment with no googleMap and no marker.
        if (googleMap == null) {
            return;
        }
        // Stored first, because the idle listener below reads fragment.googleMap to get the camera
        // target.
        fragment.googleMap = googleMap;
        // Coordinates already saved on the fragment take priority over its default ones.
        LatLng start = fragment.coordinates != null ? fragment.coordinates : fragment.getDefCoordinates();
        fragment.marker = googleMap.addMarker(fragment.markerOptions.position(start));
        fragment.showUserMarkers();
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // positionListener is checked on every stop. A listener set later is still
                // reached, and when none is set the move is ignored.
                if (fragment.positionListener != null) {
                    fragment.positionListener.onNewPosition(fragment.googleMap.getCameraPosition().target);
                }
            }
        });
    }
}
