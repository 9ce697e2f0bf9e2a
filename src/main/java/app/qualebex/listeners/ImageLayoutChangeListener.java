/*
 * Loads a cover image sized to the view each time its layout changes, by asking the ContentImage
 * for a URL optimized for the new width and height.
 */
package app.qualebex.listeners;

import android.view.View;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.fragments.blocks.NewsSingleFragment;
import it.qualebex.qualebex.utils.ImageLoader;

public final class ImageLayoutChangeListener implements View.OnLayoutChangeListener {
    public final NewsSingleFragment fragment;
    public final ContentImage image;

    public ImageLayoutChangeListener(NewsSingleFragment fragment, ContentImage image) {
        this.fragment = fragment;
        this.image = image;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        NewsSingleFragment fragment = this.fragment;
        ContentImage image = this.image;
        // Width and height come from the new bounds; for example, left 0 and right 1080 give a
        // width of 1080.
        String optimizedUrl = image.getOptimizedUrl(
                right - left,
                bottom - top
        );
        // The last loaded URL is kept in fragment.description, so a layout pass that yields the
        // same URL does not reload the image.
        if (!optimizedUrl.equals(fragment.description)) {
            ImageLoader.load(optimizedUrl, fragment.coverImage);
            fragment.description = optimizedUrl;
        }
    }
}
