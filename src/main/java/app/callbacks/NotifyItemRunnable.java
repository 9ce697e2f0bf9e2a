/*
 * Runnable that, when run, tells the new-content adapter of the stored fragment that the item at
 * the stored position changed, so the list rebinds that one row instead of the whole data set.
 */
package app.callbacks;

import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

/**
 * Notifies the content adapter that the item at the given position changed
 */
public final class NotifyItemRunnable implements Runnable {
    public final NewContentUploadFragment fragment;
    public final int position;
    public NotifyItemRunnable(NewContentUploadFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {

        UploadFragment fragment = this.fragment;
        int i = this.position;


        fragment.getNewContentAdapter().notifyItemChanged(i);
    }
}
