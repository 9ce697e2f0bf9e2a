package app.listeners;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;

/**
 * Places the holder's marker and moves the camera to the given point once the map is ready.
 */
public final class MapCameraReadyCallback implements OnMapReadyCallback {
    public final NewDiscussionAdapter.ContentMapHolder holder;
    public final LatLng latLng;

    @Override
    public final void onMapReady(GoogleMap map) {
        // Does nothing when the map is null. The 14 passed here equals the zoom used by
        // ContentMapReadyCallback.
        if (map != null) {
            // Sposta camera mappa
            android.support.v4.media.i_2.c(
                    android.support.v4.media.h_2.a(
                            android.support.v4.media.g_2.d(holder.markerOptions, latLng, map, false, false),
                            false, false, false, latLng
                    ), 14, map
            );
        }
    }

    public MapCameraReadyCallback(NewDiscussionAdapter.ContentMapHolder holder, LatLng latLng) {
        this.holder = holder;
        this.latLng = latLng;
    }
}
