// Stand-in for the Google Maps SDK CameraPosition (play-services-maps needs Google Play services on
// a device): the point the map is centred on and its zoom level.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public static final class Builder {
        private LatLng target;
        private float zoom;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom);
        }
    }

    public final LatLng target;
    public final float zoom;

    CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
