// Stand-in for the Google Maps SDK BitmapDescriptorFactory (play-services-maps needs Google Play
// services on a device): marker images from drawable resources.
package com.google.android.gms.maps.model;

import androidx.annotation.DrawableRes;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(@DrawableRes int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
