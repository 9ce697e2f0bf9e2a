/*
 * Runnable that, when run, makes the filter types adapter rebind all its rows. This lets the
 * redraw be posted to run later.
 */
package app.runnables;

import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;

/**
 * Redraws the filter types after their selection changed.
 */
public final class FilterTypesRedrawRunnable implements Runnable {
    public final FiltersTypeAdapter adapter;
    public final int kind;

    public FilterTypesRedrawRunnable(FiltersTypeAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void run() {
        adapter.notifyDataSetChanged();
    }
}
