/*
 * Runnable that asks the fragment's home block controller for the next blocks with ads, passing
 * the fragment's current home response.
 */
package listeners;

import android.util.Log;

import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;

/**
 * Loads the next home page into the pager. The home session sent with the request tells the
 * server which items were already shown.
 */
public final class NextHomePageLoader implements Runnable {
    public final BlockPagerFragment fragment;
    public final int kind;

    public NextHomePageLoader(BlockPagerFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // If the fragment has left the screen, the call can throw. The failure is only logged, so
        // no page is loaded and nothing is retried.
        try {
            fragment.homeBlockCtrl.getHomeBlocksWithAds(fragment.homeResponse);
        } catch (Exception unused) {
            Log.d("exception", "home no more visible");
        }
    }
}
