// Stand-in for the Google Maps SDK GoogleMap (play-services-maps needs Google Play services on a
// device; a map renderer is not rebuilt): keeps the markers, camera position, UI settings and
// listeners of one MapView. Camera moves tell the app's camera listeners on the main thread, and
// taps and drags on the MapView reach its click, marker and camera listeners. Points are placed
// with the Web Mercator projection around the camera target.
package com.google.android.gms.maps;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2).build();
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraIdleListener cameraIdleListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    /**
     * Options without a position are accepted here, while the Maps SDK's addMarker throws
     * IllegalArgumentException for them.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view::invalidate);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Moves at once; the camera listeners hear of it on the main thread after this returns. */
    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        view.invalidate();
        mainHandler.post(() -> {
            cameraMoved();
            cameraStopped();
        });
    }

    /** The stand-in does not animate: the same as moveCamera. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    private void cameraMoved() {
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
    }

    private void cameraStopped() {
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    /** A drag by (dx, dy) pixels moves the camera the other way, while scroll gestures are on. */
    void drag(float dx, float dy) {
        // Only panning reaches this map, because it has no pinch or double-tap zoom, so
        // zoomGesturesEnabled changes nothing here; the SDK map zooms by those gestures while that
        // setting is on.
        if (!uiSettings.scrollGesturesEnabled) {
            return;
        }
        camera = new CameraPosition.Builder().target(fromScreen(view.getWidth() / 2f - dx, view.getHeight() / 2f - dy))
                .zoom(camera.zoom).build();
        view.invalidate();
        cameraMoved();
    }

    /** The end of a drag stops the camera, if the drag moved it. */
    void dragEnded() {
        if (uiSettings.scrollGesturesEnabled) {
            cameraStopped();
        }
    }

    /** A tap on the topmost marker within slop pixels goes to the marker listener, else to the map listener. */
    void tap(float x, float y, float slop) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            PointF point = toScreen(markers.get(i).getPosition());
            if (Math.hypot(point.x - x, point.y - y) <= slop) {
                // The listener's return value is ignored and nothing else happens. In the SDK,
                // when the listener returns false or none is set, the camera moves to the marker
                // and its info window opens.
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(markers.get(i));
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    private double worldSize() {
        return 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
    }

    private double[] toWorld(LatLng latLng) {
        double size = worldSize();
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latLng.latitude))));
        return new double[]{(latLng.longitude + 180) / 360 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    PointF toScreen(LatLng latLng) {
        double[] point = toWorld(latLng);
        double[] centre = toWorld(camera.target);
        return new PointF((float) (view.getWidth() / 2.0 + point[0] - centre[0]),
                (float) (view.getHeight() / 2.0 + point[1] - centre[1]));
    }

    LatLng fromScreen(float x, float y) {
        double size = worldSize();
        double[] centre = toWorld(camera.target);
        double worldX = centre[0] + x - view.getWidth() / 2.0;
        double worldY = centre[1] + y - view.getHeight() / 2.0;
        double longitude = worldX / size * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / size))));
        return new LatLng(latitude, longitude);
    }
}
