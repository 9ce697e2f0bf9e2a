/*
 * Runnable that sets the map adapter's loading flag and tells the list about the single row at
 * position 0.
 */
package helpers;

import it.qualebex.qualebex.ui.map.MapListAdapter;

/**
 * Shows or hides the loading row at the top of the map list.
 */
public final class LoadingStateRunnable implements Runnable {
    public final MapListAdapter adapter;
    public final boolean inLoading;

    public LoadingStateRunnable(MapListAdapter adapter, boolean inLoading) {
        this.adapter = adapter;
        this.inLoading = inLoading;
    }

    @Override
    public final void run() {
        // Skipping an unchanged state keeps the row from being inserted twice or removed twice.
        if (adapter.showLoadingItem == inLoading) {
            return;
        }
        // The flag is set before notifying, so the adapter already reflects the change when the
        // list reacts to the notification.
        adapter.showLoadingItem = inLoading;
        if (inLoading) {
            adapter.notifyItemInserted(0);
        } else {
            adapter.notifyItemRemoved(0);
        }
    }
}
