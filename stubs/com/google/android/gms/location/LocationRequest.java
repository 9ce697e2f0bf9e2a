// Stand-in for the fused location provider's LocationRequest (play-services-location needs Google
// Play services on a device): how often and how precisely location updates are wanted.
package com.google.android.gms.location;

/**
 * Keeps only interval and priority, unlike the library's request, which also takes displacement
 * and wait limits.
 */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;
    int priority;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** Updates come once an interval, never faster, so this bound needs no keeping. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
