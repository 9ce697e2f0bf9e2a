/*
 * Re-centres a ready map on a given coordinate. It clears the existing markers, moves the holder's
 * shared marker options to that point, adds the marker again and jumps the camera there at zoom
 * 14.
 */
package app.listeners;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;

public final class MapCameraReadyCallback implements OnMapReadyCallback {
    public final NewDiscussionAdapter.ContentMapHolder holder;
    public final LatLng latLng;

    @Override
    public final void onMapReady(GoogleMap map) {
        if (map != null) {
            // Sposta camera mappa
            map.clear();
            holder.markerOptions.position(latLng);
            map.addMarker(holder.markerOptions);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        }
    }

    public MapCameraReadyCallback(NewDiscussionAdapter.ContentMapHolder holder, LatLng latLng) {
        this.holder = holder;
        this.latLng = latLng;
    }
}
