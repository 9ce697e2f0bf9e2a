/*
 * Runnable that, when run, notifies the discussion upload fragment's adapter that the item at the
 * position captured at construction changed, triggering a rebind of that row alone.
 */
package app.callbacks;

import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

public final class NewDiscussionNotifyRunnable2 implements Runnable {

    public final NewDiscussionUploadFragment fragment;
    public final int position;

    public NewDiscussionNotifyRunnable2(NewDiscussionUploadFragment newDiscussionUploadFragment, int position) {
        this.fragment = newDiscussionUploadFragment;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        UploadFragment uploadFragment = this.fragment;
        int i = this.position;
        // The index is taken as given; it has to match the adapter's contents at the moment run()
        // is called.
        uploadFragment.getNewDiscussionAdapter().notifyItemChanged(i);
    }
}
