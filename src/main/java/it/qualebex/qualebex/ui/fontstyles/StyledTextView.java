/*
 * A text view that applies font asset, line spacing multiplier, color, pixel size and all-caps
 * from the QualeBexTextView styleable attributes. readAttributes first applies an optional
 * ParagraphStyle and then the XML's own values, so attributes set directly in XML override those
 * of the style. Each attribute that is absent leaves the current setting alone, which is what
 * makes this layering work. Vertical scrolling is always reported as impossible.
 */
package it.qualebex.qualebex.ui.fontstyles;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import it.qualebex.qualebex.R;

public class StyledTextView extends AppCompatTextView {

    public String font;
    public boolean allCaps;

    /**
     * Reads no attributes, so a view created in code keeps default text settings until
     * setTypographyStyle or a setter is called.
     */
    public StyledTextView(Context context) {
        super(context);
    }

    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(attrs);
    }

    public StyledTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.readAttributes(attrs);
    }

    @TargetApi(21)
    public StyledTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.readAttributes(attrs);
    }

    public final void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.QualeBexTextView);

        // Index of a ParagraphStyle value.
        int style = typedArray.getInt(5, -1);

        if (style != -1) {
            setTypographyStyle(ParagraphStyle.values()[style]);
        }

        // The same XML array is applied after the paragraph style. Because absent values keep the
        // current state, the style's settings survive wherever the XML does not set its own.
        applyTypedArray(typedArray);

        typedArray.recycle();
    }

    public final void applyTypedArray(TypedArray typedArray) {

        // Font asset path.
        setFont(typedArray.getString(0));

        // Retrieve line spacing multiplier.
        float lineHeight = typedArray.getFloat(1, -1);

        if (lineHeight != -1) {
            // Keeps the current extra spacing and replaces only the multiplier.
            setLineSpacing(getLineSpacingExtra(), lineHeight);
        }

        int fontColor = typedArray.getColor(2, getCurrentTextColor());

        setTextColor(fontColor);

        int fontSize = typedArray.getDimensionPixelSize(4, -1);

        if (fontSize != -1) {
            // getDimensionPixelSize already converts to pixels, so the size is set in pixel units
            // to avoid scaling it a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }

        // Retrieve all caps attribute value.
        boolean allCaps = typedArray.getBoolean(3, this.allCaps);

        this.setAllCaps(allCaps);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    public String getFont() {
        return this.font;
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        return super.onTouchEvent(evt);
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        // Records the flag so that applyTypedArray can use it as the default for arrays that lack
        // the attribute.
        this.allCaps = allCaps;
        super.setAllCaps(allCaps);
    }

    public void setFont(@Nullable String font) {

        // A null path means the attribute is absent, so the typeface and the recorded font stay as
        // they are.
        if (null == font) {
            return;
        }

        this.font = font;

        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), font);

        setTypeface(typeface);
    }

    /**
     * Resolves the screen-dependent style resource, then reads that style's values through the
     * same styleable and applies them like XML attributes.
     */
    public void setTypographyStyle(ParagraphStyle paragraphStyle) {
        int resId = paragraphStyle.getStyle(getContext());
        TypedArray typedArray = getContext().obtainStyledAttributes(resId, R.styleable.QualeBexTextView);
        applyTypedArray(typedArray);
        typedArray.recycle();
    }
}
