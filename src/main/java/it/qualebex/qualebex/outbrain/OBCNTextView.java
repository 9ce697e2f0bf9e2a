/*
 * A text view for the Outbrain disclosure that adds nothing to OBTextView. Its three constructors
 * forward unchanged, so it can be created from code, from a layout, or from a layout with a
 * default style attribute.
 */
package it.qualebex.qualebex.outbrain;

import android.content.Context;
import android.util.AttributeSet;

import com.outbrain.OBSDK.Viewability.OBTextView;

/**
 * The Outbrain disclosure text of the app's recommendation blocks, registered with Outbrain for
 * viewability.
 */
public class OBCNTextView extends OBTextView
{
    public OBCNTextView(Context context)
    {
        super(context);
    }

    public OBCNTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public OBCNTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
