/*
 * Runs a forward geocoding lookup of the typed address on a worker thread and hands the matches to
 * the map activity's sheet. Only the blocking Geocoder call happens on the calling thread; the
 * result is posted through the activity's handler, so the sheet is updated on the handler's
 * thread.
 */
package comments;

import android.location.Address;
import android.util.Log;

import it.qualebex.qualebex.ui.map.MapActivity;

import java.io.IOException;
import java.util.List;

/**
 * Looks up the places matching the typed address off the main thread, then lists them in the
 * sheet.
 */
public final class CommentEditRunnable implements Runnable {
    public final MapActivity activity;
    public final String address;
    public final int kind;

    public CommentEditRunnable(MapActivity activity, String address, int kind) {
        this.activity = activity;
        this.address = address;
        this.kind = kind;
    }

    @Override
    public final void run() {
        List<Address> found = null;
        try {
            // Asks for at most five matches. A failed lookup is only logged and leaves found null.
            found = activity.geocoder.getFromLocationName(address, 5);
        } catch (IOException | IllegalArgumentException e) {
            Log.e("MapActivity", "Unable to get location from Geocoder", e);
        }
        final List<Address> addresses = found;
        // When there is no list, nothing is posted and the sheet keeps its old rows. An empty list
        // is still passed on to setData.
        if (addresses == null) {
            return;
        }
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.sheetDialog.setData(addresses);
            }
        });
    }
}
