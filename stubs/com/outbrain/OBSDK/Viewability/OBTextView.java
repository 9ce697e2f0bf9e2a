// Stand-in for the Outbrain SDK (com.outbrain.outbrainsdk, not served): the text view of a
// recommendation's disclosure, which the SDK would watch for viewability.
package com.outbrain.OBSDK.Viewability;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class OBTextView extends AppCompatTextView {

    public OBTextView(Context context) {
        super(context);
    }

    public OBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OBTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
