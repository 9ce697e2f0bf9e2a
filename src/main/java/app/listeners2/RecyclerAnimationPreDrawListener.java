/*
 * Runs the entrance animation of the feed wizard's recycler items once, just before the next draw
 * after the feed list is loaded.
 */
package app.listeners2;

import android.view.ViewTreeObserver;

import it.qualebex.qualebex.ui.utils.AnimUtils;

public class RecyclerAnimationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final FeedListResponseListener owner;

    public RecyclerAnimationPreDrawListener(FeedListResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first keeps later frames from replaying the animation, and returning
        // true lets the draw go ahead.
        this.owner.activity.flexRecycler.getViewTreeObserver().removeOnPreDrawListener(this);
        AnimUtils.animateRecyclerItems(this.owner.activity.flexRecycler);
        return true;
    }
}
