/*
 * Runnable posted to the map activity that starts its location permission request.
 */
package startup;

import it.qualebex.qualebex.ui.map.MapActivity;

/**
 * Starts the map once the screen is up: the map fragment's view exists before its position
 * listener is set, so its map-ready call never reaches the activity. The location permission is
 * asked, and the map then opens on the device position or on the default one.
 */
public final class MapStartupRunnable implements Runnable {
    public final MapActivity activity;
    public final int kind;

    public MapStartupRunnable(MapActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Skipped when the map fragment is missing or the activity is closing, so no permission
        // dialog opens over a screen that is going away.
        if (activity.mapFragment != null && !activity.isFinishing()) {
            activity.onPermissionRequest();
        }
    }
}
