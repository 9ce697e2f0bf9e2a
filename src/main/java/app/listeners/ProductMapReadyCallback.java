/*
 * Prepares the static preview map in a new-product form row once the map is ready. It drops a pin
 * at a fixed starting position, turns off all gestures and controls, centers at zoom 14, and sends
 * marker and map taps to product listeners holding the same holder. It follows the same steps as
 * MapReadyCallback but works on NewProductAdapter holders.
 */
package app.listeners;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import app.map.MapClickListener2;
import app.map.ProductMarkerClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;

public final class ProductMapReadyCallback implements OnMapReadyCallback {
    public final NewProductAdapter.ContentMapHolder holder;

    public ProductMapReadyCallback(NewProductAdapter.ContentMapHolder o) {
        this.holder = o;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            // Parsed from fixed strings and shared by marker and camera, so the pin starts
            // centered.
            LatLng position = new LatLng(Double.parseDouble("43.6158"), Double.parseDouble("13.5189"));
            holder.markerOptions.position(position);
            // The pin icon stays on the holder's markerOptions, which PinProductMapReadyCallback
            // reuses when repositioning with the same holder.
            holder.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
            googleMap.addMarker(holder.markerOptions);
            UiSettings uiSettings = googleMap.getUiSettings();
            // Disabled gestures and controls leave the map usable only as a tap target.
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setMapToolbarEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(false);
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(position)
                    .zoom(14.0F).build()));
            // Both listeners wrap this holder, so tapping the pin or the map acts on the product
            // form row.
            googleMap.setOnMarkerClickListener(new ProductMarkerClickListener(holder));
            googleMap.setOnMapClickListener(new MapClickListener2(holder));
        }
    }
}
