/*
 * Runnable that updates the channel map activity's userPosition, starts the place-name lookup and
 * restarts the list adapter, all with the same position.
 */
package runnables;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.ui.map.ChannelMapActivity;

/**
 * Makes a position the new search centre of the channel map: its place name is looked up again
 * and the list restarts from its first page there.
 */
public final class SearchCentreRunnable implements Runnable {
    public final ChannelMapActivity activity;
    public final LatLng position;
    public final int kind;

    public SearchCentreRunnable(ChannelMapActivity activity, LatLng position, int kind) {
        this.activity = activity;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.userPosition = position;
        activity.loadLocationName(position);
        // The adapter is emptied before the refresh and loading flags are set, so old rows are not
        // shown under the spinner.
        activity.listAdapter.resetAdapter();
        activity.listAdapter.setRefreshing(true);
        activity.listAdapter.setInLoading(true);
        activity.listAdapter.makeRequest(true, position);
    }
}
