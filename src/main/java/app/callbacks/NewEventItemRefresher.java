package app.callbacks;

import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;

/**
 * Callback used to refresh one item of the new event list.
 */
public final class NewEventItemRefresher implements Runnable {

    public final NewEventUploadFragment fragment;

    public final int position;

    public NewEventItemRefresher(final NewEventUploadFragment fragment, final int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        // The position is captured at construction, so it must still be valid in the adapter when
        // this runs.
        fragment.getNewEventAdapter().notifyItemChanged(position);
    }
}
