/*
 * Holds a filter click until it is run, so the click can be delivered from a posted Runnable. When
 * run, it passes the stored filter to the stored listener's onFilterTypeClick.
 */
package actions;

import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;

/**
 * Hands the tapped filter type to the list's listener, after the badge's bounce.
 */
public final class FilterClickRunnable implements Runnable {
    public final FiltersTypeAdapter.OnFilterTypeClickListener listener;
    public final Filter filter;
    public final int kind;

    public FilterClickRunnable(FiltersTypeAdapter.OnFilterTypeClickListener listener, Filter filter, int kind) {
        this.listener = listener;
        this.filter = filter;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // With a null listener, run does nothing, so the runnable can be posted whether or not
        // anyone listens.
        if (listener != null) {
            listener.onFilterTypeClick(filter);
        }
    }
}
