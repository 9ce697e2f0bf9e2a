/*
 * Runs a deferred reload of home blocks with ads on a BlockPagerFragment and swallows failures
 * from that call. Every action code takes the same path.
 */
package app.ui.listeners;

import android.util.Log;

import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;

import java.util.Objects;

/** Runnable that runs one of several actions on its target, chosen by {@code action}. */
public final class DelayedActionRunnable implements Runnable {

    /**
     * Every value expects a BlockPagerFragment.
     */
    public final int action;
    public final Object target;

    public DelayedActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            default:
                BlockPagerFragment blockPagerFragment = (BlockPagerFragment) this.target;
                // This null check sits outside the try, so a null target still throws.
                Objects.requireNonNull(blockPagerFragment);
                try {
                    blockPagerFragment.homeBlockCtrl.getHomeBlocksWithAds(blockPagerFragment.homeResponse);
                    return;
                } catch (Exception unused) {
                    Log.d("exception", "home no more visible");
                    return;
                }
        }
    }
}
