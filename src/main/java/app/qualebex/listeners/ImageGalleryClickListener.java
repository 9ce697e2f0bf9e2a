/*
 * On click, opens GalleryActivity on the fragment's content images, starting at the position given
 * at construction.
 */
package app.qualebex.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.fragments.blocks.ImageGalleryFragment;

public final class ImageGalleryClickListener implements View.OnClickListener {
    public final ImageGalleryFragment fragment;
    public final int position;

    public ImageGalleryClickListener(ImageGalleryFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // contentImages is read at click time, so the gallery gets the list as it is then.
        GalleryActivity.start(fragment.contentImages, position, fragment.getContext());
    }
}
