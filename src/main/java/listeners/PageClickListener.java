/*
 * Click handler bound to one FeedFragment. Every click, whichever view it comes from, goes
 * straight to scrollToTop.
 */
package listeners;

import android.view.View;

import it.qualebex.qualebex.ui.feed.FeedFragment;

/**
 * Tap on the feed's page label: scrolls the feed back to its first item.
 */
public final class PageClickListener implements View.OnClickListener {
    public final FeedFragment fragment;
    public final int kind;

    public PageClickListener(FeedFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        fragment.scrollToTop();
    }
}
