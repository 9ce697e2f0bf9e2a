// Stand-in for the Google Maps SDK BitmapDescriptor (play-services-maps needs Google Play services
// on a device): the image of a marker, as a drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
