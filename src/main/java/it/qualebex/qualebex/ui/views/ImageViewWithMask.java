/*
 * When a mask is set, the image view draws itself into an offscreen layer, draws the mask bitmap
 * stretched over the whole view with DST_IN, and then composites the layer. Without a mask it
 * draws as a plain image view. Setting or clearing the mask triggers a redraw.
 */
package it.qualebex.qualebex.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that shows its image only where the mask bitmap is opaque (e.g. a round avatar).
 * The mask is stretched over the whole view.
 */
public class ImageViewWithMask extends AppCompatImageView {

    public Bitmap mask;
    /**
     * Anti-aliasing and bitmap filtering smooth the mask's edges when it is scaled.
     */
    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Rect bounds = new Rect();

    public ImageViewWithMask(Context context) {
        super(context);
        init();
    }

    public ImageViewWithMask(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageViewWithMask(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        // DST_IN keeps the image where the mask is opaque and scales it by the mask's alpha, so a
        // half-transparent mask pixel gives a half-transparent image pixel.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setImageMask(@Nullable Bitmap mask) {
        this.mask = mask;
        // Redraws with the new mask. A null mask goes back to plain drawing.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mask == null) {
            super.onDraw(canvas);
            return;
        }
        // The image is drawn on a layer, and the mask keeps only its opaque part of it.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        // Drawing inside the layer means DST_IN cuts only this view's image, not whatever lies
        // beneath the view. Every masked draw pays for an offscreen layer.
        super.onDraw(canvas);
        // Set on every draw, so the mask follows size changes. The mask covers the full view,
        // padding included.
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(mask, null, bounds, maskPaint);
        canvas.restoreToCount(layer);
    }
}
