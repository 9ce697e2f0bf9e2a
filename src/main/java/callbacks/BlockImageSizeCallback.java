/*
 * Measure listener that copies the measured width and height of a block's container onto the
 * layout params of one image view, so the picture fills exactly the measured area.
 */
package callbacks;

import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.ui.utils.MeasureView;

/**
 * Sizes a block's picture to its container once the container is measured.
 */
public final class BlockImageSizeCallback implements MeasureView.OnMeasureListener {
    public final AppCompatImageView image;

    public BlockImageSizeCallback(AppCompatImageView image) {
        this.image = image;
    }

    @Override
    public final void onMeasure(int width, int height) {
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // Zero or negative sizes come from a container that has not been laid out yet; skipping
        // them keeps the image's previous size. An image with no layout params is left alone.
        if (params != null && width > 0 && height > 0) {
            params.width = width;
            params.height = height;
            // The params object is written back so the view gets a new layout pass with the new
            // size.
            image.setLayoutParams(params);
        }
    }
}
