/*
 * Measure listener that loads a content image at the size its target view turned out to have, once
 * measuring provides that size.
 */
package imageloading;

import android.widget.ImageView;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Loads the version of the image sized for its view, once the view's size is known.
 */
public final class ImageSizeCallback implements MeasureView.OnMeasureListener {
    public final ContentImage contentImage;
    public final ImageView destination;
    public final ImageLoader.ImageLoadListener listener;

    public ImageSizeCallback(ContentImage contentImage, ImageView destination, ImageLoader.ImageLoadListener listener) {
        this.contentImage = contentImage;
        this.destination = destination;
        this.listener = listener;
    }

    @Override
    public final void onMeasure(int width, int height) {
        // The measured width and height choose the image URL; the loader puts the result into
        // destination and reports to listener.
        ImageLoader.load(contentImage.getOptimizedUrl(width, height), destination, listener);
    }
}
