/*
 * Sets up the static preview map in a new-content form row once Google Maps is ready. It places a
 * pin marker at a fixed position, disables every gesture and map control, centers the camera there
 * at zoom 14, and routes marker and map taps to listeners built on the same holder.
 */
package app.listeners;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import app.map.ContentMarkerClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;

public final class MapReadyCallback implements OnMapReadyCallback {
    public final NewContentAdapter.ContentMapHolder holder;

    public MapReadyCallback(NewContentAdapter.ContentMapHolder o) {
        this.holder = o;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            // The position is parsed from fixed strings, and the same value serves as marker
            // position and camera target, so the pin starts centered.
            LatLng position = new LatLng(Double.parseDouble("43.6158"), Double.parseDouble("13.5189"));
            // markerOptions lives in the holder, so a PinMapReadyCallback given the same holder
            // reuses the pin icon set here when it moves the marker.
            holder.markerOptions.position(position);
            holder.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
            googleMap.addMarker(holder.markerOptions);
            UiSettings uiSettings = googleMap.getUiSettings();
            // With gestures off the map cannot be panned or zoomed, so taps reach only the click
            // listeners set below.
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setMapToolbarEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(false);
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(position)
                    .zoom(14.0F).build()));
            // Both listeners wrap this holder, so tapping the map or its pin acts on the form row.
            googleMap.setOnMarkerClickListener(new ContentMarkerClickListener(holder));
            googleMap.setOnMapClickListener(new MapClickListener(holder));
        }
    }
}
