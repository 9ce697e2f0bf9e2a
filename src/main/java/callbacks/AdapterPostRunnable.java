/*
 * Runnable that reattaches a LoadMoreBlockAdapter to its own pager and then moves the pager to a
 * page index stored at construction; nothing is read until run is called.
 */
package callbacks;

import it.qualebex.qualebex.ui.adapters.LoadMoreBlockAdapter;

/**
 * Gives the pager its adapter back after the blocks changed, and returns it to the page it was on.
 */
public final class AdapterPostRunnable implements Runnable {
    public final LoadMoreBlockAdapter adapter;
    public final int page;

    public AdapterPostRunnable(LoadMoreBlockAdapter adapter, int page) {
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public final void run() {
        // Setting the adapter again makes the pager rebuild its pages from the adapter's current
        // blocks, which is why the page has to be restored right after.
        adapter.pager.setAdapter(adapter);
        // The false turns off smooth scrolling, so the pager jumps straight to the page without
        // animating through the pages before it.
        adapter.pager.setCurrentItem(page, false);
    }
}
