/*
 * Reposts itself on the fragment's handler every INTERVAL_MS while the fragment is not resumed,
 * adding one to resumeCount on each run. The first run that finds the fragment resumed returns
 * without reposting, which ends the chain.
 */
package tasks;

import it.qualebex.qualebex.ui.feed.FeedFragment;

/**
 * Counts, while the feed is away, the intervals it has been away for: once per run, then again
 * every interval. onResume reloads the feed when two have passed. The count stops once the feed is
 * back.
 */
public final class ReplyFocusRunnable implements Runnable {
    /**
     * 5 * 60 * 1000 = 300000 ms, that is five minutes.
     */
    public static final long INTERVAL_MS = 5 * 60 * 1000;

    public final FeedFragment fragment;
    public final int kind;

    public ReplyFocusRunnable(FeedFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.isResumed()) {
            return;
        }
        fragment.resumeCount++;
        fragment.handler.postDelayed(this, INTERVAL_MS);
    }
}
