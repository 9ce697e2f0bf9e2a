/*
 * Runnable that reverse-geocodes one map position on a worker thread and posts the outcome to the
 * map activity through its handler, so the activity's fields and views change on the handler's
 * thread.
 */
package helpers;

import android.location.Address;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.utils.MapUtil;

import java.io.IOException;
import java.util.List;

/**
 * Looks up the addresses at a map position off the main thread, then shows the first one and
 * hands them all to the sheet. Without a result the labels stay as they are.
 */
public final class ReverseGeocodeTask implements Runnable {
    public final MapActivity activity;
    public final LatLng coordinates;

    public ReverseGeocodeTask(MapActivity activity, LatLng coordinates) {
        this.activity = activity;
        this.coordinates = coordinates;
    }

    @Override
    public final void run() {
        List<Address> found = null;
        try {
            // Asks for up to five addresses. A Geocoder IOException, or an
            // IllegalArgumentException for coordinates out of range, is logged and leaves found
            // null.
            found = activity.geocoder.getFromLocation(coordinates.latitude, coordinates.longitude, 5);
        } catch (IOException | IllegalArgumentException e) {
            Log.e("MapActivity", "Unable to get location from Geocoder", e);
        }
        final List<Address> addresses = found;
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                // The position is recorded even when the lookup failed, so currentLatLng matches
                // the lookup whose result was posted last.
                activity.currentLatLng = coordinates;
                // The first address must exist and be non-null before anything changes; the label
                // and the sheet are updated together.
                if (addresses != null && !addresses.isEmpty() && addresses.get(0) != null) {
                    activity.addressView.setText(MapUtil.getAddress(activity, addresses.get(0)));
                    activity.sheetDialog.setData(addresses);
                }
            }
        });
    }
}
