/*
 * Runs one of two deferred UI actions chosen by an integer code. Code 0 hides the keyboard through
 * a comments fragment's showKeyboard(false), and any other code refreshes the filter list adapter
 * of a filter-choice activity.
 */
package app.comments.listeners;

import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;

public final class FragmentActionRunnable implements Runnable {

    // Selects which action runs
    public final int action;

    /**
     * Must be a ScrollContentAndCommentsFragment for code 0 and a FilterChoiceActivity otherwise,
     * or run() throws ClassCastException.
     */
    public final Object target;

    public FragmentActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ScrollContentAndCommentsFragment fragment = (ScrollContentAndCommentsFragment) this.target;
                fragment.showKeyboard(false);
                return;
            default:
                ((FilterChoiceActivity) this.target).filtersAdapter.notifyDataSetChanged();
                return;
        }
    }
}
