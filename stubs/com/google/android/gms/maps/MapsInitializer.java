// Stand-in for the Google Maps SDK MapsInitializer (play-services-maps needs Google Play services
// on a device): the stand-in map needs no set-up, so there is nothing to initialize.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    public static void initialize(Context context) {
    }
}
