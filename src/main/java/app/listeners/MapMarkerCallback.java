/*
 * Sets up a fixed map preview for an event form row once the map is ready. It places a pin-icon
 * marker at a fixed coordinate, turns off gestures and on-map controls, and centres the camera
 * there at zoom 14. It then installs marker and map click listeners built from the same holder. A
 * null map leaves everything unchanged.
 */
package app.listeners;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import app.common.EventMarkerClickListener;
import app.maps.MapClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;

public final class MapMarkerCallback implements OnMapReadyCallback {

    public final NewEventAdapter.ContentMapHolder holder;

    public MapMarkerCallback(NewEventAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onMapReady(GoogleMap google) {
        NewEventAdapter.ContentMapHolder mapHolder = this.holder;
        if (google != null) {
            // The fixed coordinate is parsed from string constants each time the map becomes
            // ready.
            LatLng location = new LatLng(Double.parseDouble("43.6158"), Double.parseDouble("13.5189"));
            // The holder's own marker options are changed and then added, so the holder keeps the
            // position used for the marker.
            mapHolder.markerOptions.position(location);
            mapHolder.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
            google.addMarker(mapHolder.markerOptions);

            UiSettings mapSettings = google.getUiSettings();
            mapSettings.setAllGesturesEnabled(false);
            mapSettings.setMyLocationButtonEnabled(false);
            mapSettings.setMapToolbarEnabled(false);
            mapSettings.setZoomControlsEnabled(false);
            mapSettings.setCompassEnabled(false);

            // Uses moveCamera rather than an animation, so the preview opens already centred at
            // zoom 14.
            google.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(location).zoom(14.0f).build()));

            // Both listeners are built from the holder whose marker options were just set.
            google.setOnMarkerClickListener(new EventMarkerClickListener(mapHolder));

            google.setOnMapClickListener(new MapClickListener(mapHolder));
        }
    }
}
