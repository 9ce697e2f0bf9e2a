/*
 * Repositions the pin of a new-product form map once the map is ready, replacing whatever the map
 * shows with one marker at the given position.
 */
package app.listeners;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.dataAdapters.NewProductAdapter;

public final class PinProductMapReadyCallback implements OnMapReadyCallback {

    public final LatLng position;
    public final NewProductAdapter.ContentMapHolder holder;

    public PinProductMapReadyCallback(NewProductAdapter.ContentMapHolder o, LatLng lng) {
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
