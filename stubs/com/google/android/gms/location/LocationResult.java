// Stand-in for the fused location provider's LocationResult (play-services-location needs Google
// Play services on a device): the locations of one update, oldest first.
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/**
 * Offers only the list; the library's result also has getLastLocation().
 */
public final class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}
