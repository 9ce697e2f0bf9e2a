/*
 * A MetricAffectingSpan that sets the paint's typeface both when text is measured and when it is
 * drawn.
 */
package it.qualebex.qualebex.ui.utils.span;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws and measures the spanned text in the given typeface (fonts loaded from the assets).
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    public final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Using the same typeface when measuring keeps line widths and breaks equal to the drawn
        // glyphs.
        apply(paint);
    }

    public void apply(Paint paint) {
        // Only the typeface changes. Size, color and the other paint settings stay as they were.
        paint.setTypeface(typeface);
    }
}
