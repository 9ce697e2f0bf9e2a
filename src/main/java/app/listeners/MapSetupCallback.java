/*
 * Sets up a map preview that cannot be moved, once the map is ready, for one of two callers. With
 * kind 0 the holder is a new-event row and the target is a LatLng. With any other kind the holder
 * is a user profile and the target is an Address. Both branches copy the target position into the
 * holder's marker options, turn off gestures and controls, and jump the camera there at zoom 14.
 */
package app.listeners;

import android.location.Address;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class MapSetupCallback implements OnMapReadyCallback {

    public final int kind;
    public final Object holder;
    /**
     * The type this must have depends on kind: a LatLng for kind 0 and an Address for every other
     * kind.
     */
    public final Object target;

    public MapSetupCallback(Object holder, Object target, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.target = target;
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        switch (kind) {
            // Reached for every kind other than 0. Its break keeps it from falling through into
            // case 0.
            default:
                UserProfileFragment fragment = (UserProfileFragment) holder;
                Address address = (Address) target;
                // The casts above run before this null check, so a wrong holder or target type
                // throws even when the map is null.
                if (map != null) {
                    // Builds the position from the Address's latitude and longitude. The marker
                    // options only receive this position; no marker is added in this branch.
                    LatLng position = new LatLng(address.getLatitude(), address.getLongitude());
                    fragment.markerOptions.position(position);
                    UiSettings settings = map.getUiSettings();
                    settings.setAllGesturesEnabled(false);
                    settings.setMyLocationButtonEnabled(false);
                    settings.setMapToolbarEnabled(false);
                    settings.setZoomControlsEnabled(false);
                    settings.setCompassEnabled(false);
                    map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(position).zoom(14.0f).build()));
                }
                break;
            case 0:
                NewEventAdapter.ContentMapHolder mapHolder = (NewEventAdapter.ContentMapHolder) holder;
                LatLng location = (LatLng) target;
                // Same steps as the profile branch, but with the position taken directly from the
                // LatLng target.
                if (map != null) {
                    mapHolder.markerOptions.position(location);

                    UiSettings mapSettings = map.getUiSettings();
                    mapSettings.setAllGesturesEnabled(false);
                    mapSettings.setMyLocationButtonEnabled(false);
                    mapSettings.setMapToolbarEnabled(false);
                    mapSettings.setZoomControlsEnabled(false);
                    mapSettings.setCompassEnabled(false);

                    map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(location).zoom(14.0f).build()));
                }
                break;
        }
    }
}
