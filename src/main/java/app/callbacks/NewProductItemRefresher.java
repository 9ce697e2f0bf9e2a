package app.callbacks;

import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;

/**
 * Callback used to refresh one item of the new product list.
 */
public final class NewProductItemRefresher implements Runnable {

    public final NewProductUploadFragment fragment;

    public final int position;

    public NewProductItemRefresher(final NewProductUploadFragment fragment, final int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        // The position is captured at construction, so it must still be valid in the adapter when
        // this runs.
        fragment.getNewProductAdapter().notifyItemChanged(position);
    }
}
