/*
 * Configures a Google map, once it is ready, as a static preview for a content-map row. It places
 * the row holder's marker at a fixed coordinate with a custom pin icon, turns off every gesture
 * and on-screen control, and centres the camera there at zoom 14. Marker and map clicks go to
 * listeners built around the same holder, so the holder's markerOptions are shared state changed
 * here.
 */
package app.listeners;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import markers.MarkerClickListener;
import actions.MapClickListener;

public final class ContentMapReadyCallback implements OnMapReadyCallback {
    /**
     * Row holder whose markerOptions are repositioned and re-iconed in place, and which both click
     * listeners also receive.
     */
    public final NewDiscussionAdapter.ContentMapHolder holder;

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // Double check map instance
        if (googleMap != null) {
            UiSettings settings;
            CameraPosition position;
            // The coordinate is parsed from string literals each time the map becomes ready, and
            // the one LatLng feeds both the marker and the camera target, so they coincide.
            final LatLng latLng = new LatLng(Double.parseDouble("43.6158"), Double.parseDouble("13.5189"));

            holder.markerOptions.position(latLng);

            // Set custom icon
            holder.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));

            // Colloca punto
            googleMap.addMarker(holder.markerOptions);

            // Non consente interazioni con la mappa
            (settings = googleMap.getUiSettings()).setAllGesturesEnabled(false);

            // Disabilita i pulsanti della mappa
            settings.setMyLocationButtonEnabled(false);
            // Hiding the toolbar, zoom and compass controls leaves the map with no visible buttons
            // over the preview.
            settings.setMapToolbarEnabled(false);
            settings.setZoomControlsEnabled(false);
            settings.setCompassEnabled(false);

            // Crea oggetto di posizione
            position = new CameraPosition.Builder().target(latLng).zoom(14).build();

            // moveCamera applies the position at once, without the animation that animateCamera
            // would run.
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));

            // Disabling gestures does not stop tap events, so marker and map clicks still reach
            // these listeners.
            googleMap.setOnMarkerClickListener(new MarkerClickListener(holder));
            googleMap.setOnMapClickListener(new MapClickListener(holder, 3));
        }
    }

    public ContentMapReadyCallback(NewDiscussionAdapter.ContentMapHolder holder) {this.holder = holder;}
}
