package app.ui.listeners;

import android.util.Log;

import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;

import java.util.Objects;

/** Runnable that runs one of several actions on its target, chosen by {@code action}. */
public final class DelayedActionRunnable implements Runnable {

    /**
     * Action 0 expects a com.google.android.exoplayer2.ui.b. Any other value expects a
     * BlockPagerFragment.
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
            case 0:
                com.google.android.exoplayer2.ui.b target = (com.google.android.exoplayer2.ui.b) this.target;
                target.l.start();
                // Runs after l is started, passing u to g with a 2000 ms value.
                target.g(target.u, 2000L);
                break;
            default:
                BlockPagerFragment blockPagerFragment = (BlockPagerFragment) this.target;
                int i = BlockPagerFragment.INITIAL_PAGE;
                Objects.requireNonNull(blockPagerFragment);
                // Any exception from the load is caught and logged at debug level. The runnable
                // then ends without retrying.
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
