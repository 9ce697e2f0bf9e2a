/*
 * Formats the distance that Location.distanceBetween computes between two points.
 */
package it.qualebex.qualebex.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * The distance between two points as a short text: metres below one kilometre ("350 m"), else
 * kilometres with one decimal ("1.2 km").
 */
public class PrettyDistanceConverter {

    public static String meterDistance(LatLng from, LatLng to) {
        float[] results = new float[1];
        // The distance in metres is written into results[0].
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        float meters = results[0];
        if (meters < 1000) {
            // Locale.ITALY gives a decimal comma: 350.4 m gives "350 m" and 1234 m gives "1,2 km".
            return String.format(Locale.ITALY, "%d m", Math.round(meters));
        }
        return String.format(Locale.ITALY, "%.1f km", meters / 1000f);
    }
}
