// Stand-in for the fused location provider's LocationCallback (play-services-location needs
// Google Play services on a device): what the app extends to receive location updates.
package com.google.android.gms.location;

public abstract class LocationCallback {

    /**
     * The library's callback also has onLocationAvailability, which is missing here and so never
     * called.
     */
    public void onLocationResult(LocationResult result) {
    }
}
