/*
 * Moves the pin of a new-content form map to a given position once the map is ready, replacing
 * anything drawn before.
 */
package app.listeners;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;

public final class PinMapReadyCallback implements OnMapReadyCallback {

    public final LatLng position;
    public final NewContentAdapter.ContentMapHolder holder;

    public PinMapReadyCallback(NewContentAdapter.ContentMapHolder o, LatLng lng) {
        this.holder = o;
        this.position = lng;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            // Marks the position on the map and moves the camera there at zoom 14
            googleMap.clear();
            holder.markerOptions.position(position);
            googleMap.addMarker(holder.markerOptions);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14.0F));
        }
    }
}
