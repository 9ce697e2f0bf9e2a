/*
 * Extends the Maps SupportMapFragment with an inner map view, a go-to-device button and camera
 * helpers. onCreateView adds the button layout over the map, tells the position listener the view
 * is ready and prepares a pin marker style. initMap, called by the host once permission is
 * settled, runs the inner map view's onCreate and onResume and then requests the map
 * asynchronously. The host stores a position through setCoordinates and then calls
 * showUserMarkers, which animates the camera there or to the default coordinates. onAttach keeps
 * the host as the permission listener when it implements that interface.
 */
package it.qualebex.qualebex.ui.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.callbacks.ObfuscatedCallbackBridge;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import helpers.MapReadyCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.utils.CustomMapView;

import app.ui.listeners.EventMapClickListener;

public class MapFragment extends SupportMapFragment {

    public static final int defaultState = 0;
    /**
     * Used only by showUserMarkers; updateMapPosition keeps whatever zoom the camera already has.
     */
    private static final int defaultZoom = 14;
    /**
     * Used when no coordinates have been stored and when the host falls back after a denied
     * permission or GPS off.
     */
    public final LatLng defaultCoordinates = new LatLng(Double.parseDouble("43.6158"), Double.parseDouble("13.5189"));

    /**
     * Both showUserMarkers and updateMapPosition use this without a null check, so it must be set
     * before either is called.
     */
    public GoogleMap googleMap;
    public CustomMapView mapView;

    public LatLng coordinates;

    public MarkerOptions markerOptions;
    public Marker marker;

    public boolean userMarkersShown;

    public View goToDeviceButton;

    public OnNewPositionListener positionListener;
    public PermissionRequestListener permissionListener;

    /**
     * mapView is found in onCreateView, so this must run after the view exists. A detached
     * fragment has no context, which skips the map request.
     */
    public void initMap() {
        mapView.onCreate(getArguments());
        mapView.onResume();
        Context context = getContext();
        if (context != null) {
            MapsInitializer.initialize(getContext());
            mapView.getMapAsync(new MapReadyCallback(this, context));
        }
    }
    
    @Override
    @NonNull
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        // The buttons are inflated into the map's own FrameLayout, so they sit above the map.
        inflater.inflate(R.layout.view_top_action_map_buttons, view, true);
        mapView = view.findViewById(R.id.map_view);

        goToDeviceButton = view.findViewById(R.id.go_to_device_btn);
        goToDeviceButton.setOnClickListener(new EventMapClickListener(this, 9));

        // Only a listener set before the view is created gets onMapRead.
        if (positionListener != null) {
            positionListener.onMapRead();
        }

        markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));

        return view;
    }

    public void setOnNewPositionListener(OnNewPositionListener newPositionListener) {
        this.positionListener = newPositionListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // A host that doesn't implement PermissionRequestListener fails the cast, which leaves the
        // field null and makes requestPermission return null.
        try {
            permissionListener = ((PermissionRequestListener) context);
        } catch (Exception e) {
            permissionListener = null;
        }

    }

    public PermissionRequestListener requestPermission() {
        return permissionListener;
    }

    public void showUserMarkers() {
        CameraPosition position;
        // With no stored coordinates, for example after GPS was refused, the camera moves to the
        // default point.
        final LatLng updateCoordinates = coordinates != null ? coordinates : defaultCoordinates;

        // The button is fully opaque when a real position is known. Otherwise its background is
        // removed.
        if (coordinates != null) {
            goToDeviceButton.setAlpha(1);
        } else {
            goToDeviceButton.setBackground(null);
        }

        userMarkersShown = true;
        position = new CameraPosition.Builder().target(updateCoordinates).zoom(defaultZoom).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
        // Each call sets a new camera-move listener, replacing the one set before.
        googleMap.setOnCameraMoveListener(new ObfuscatedCallbackBridge(this));
    }

    public LatLng getDefCoordinates() {
        return defaultCoordinates;
    }

    public void setCoordinates(LatLng coordinates) {
        this.coordinates = coordinates;
    }

    public void updateMapPosition(LatLng coordinates) {
        // The current zoom is kept, so a search result moves the camera without zooming.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .zoom(googleMap.getCameraPosition().zoom)
                .target(coordinates)
                .build();

        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    public interface OnNewPositionListener {
        void onNewPosition(LatLng latLng);

        void onMapRead();

        void onGpsPosition();
    }
}
