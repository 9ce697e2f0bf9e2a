/*
 * Draws an image span as a square whose side is the paint's font height from metrics top to
 * bottom, and reports that same width so layout leaves room for it.
 */
package it.qualebex.qualebex.ui.utils.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CharacterImageSpan extends ImageSpan {

    /**
     * Holds the drawable weakly; draw refills it from getDrawable whenever it is unset or has been
     * collected.
     */
    public WeakReference<Drawable> drawableRef;

    public CharacterImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Drawable drawable = null;

        if (drawableRef != null) {
            drawable = drawableRef.get();
        }

        if (drawable == null) {
            drawable = getDrawable();
            drawableRef = new WeakReference<>(drawable);
        }

        int size = -paint.getFontMetricsInt().top + paint.getFontMetricsInt().bottom;

        drawable.setBounds(0, 0, size, size);

        // Sets the square's bottom edge at bottom plus ascent plus descent; e.g. bottom 30, size
        // 25, ascent -18, descent 4 gives y = 30 - 25 - 18 + 4 = -9.
        int transY = bottom - drawable.getBounds().bottom;

        transY += paint.getFontMetricsInt().ascent;
        transY += paint.getFontMetricsInt().descent;

        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        return -paint.getFontMetricsInt().top + paint.getFontMetricsInt().bottom;
    }

}
