// Stand-in for the fused location provider's LocationServices (play-services-location needs
// Google Play services on a device): hands out a client backed by Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
