// Stand-in for the Google Maps SDK Marker (play-services-maps needs Google Play services on a
// device): a marker on the map, whose position and image can change.
package com.google.android.gms.maps.model;

public final class Marker {
    private final Runnable onChange;
    private LatLng position;
    private BitmapDescriptor icon;

    /** onChange runs after each change, so that the map redraws. */
    public Marker(MarkerOptions options, Runnable onChange) {
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        onChange.run();
    }

    /** The info window shows a marker's title and snippet; the app sets neither, so there is nothing to show. */
    public void showInfoWindow() {
    }
}
