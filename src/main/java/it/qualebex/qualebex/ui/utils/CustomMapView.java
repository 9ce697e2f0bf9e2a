/*
 * Extends the Google Maps MapView so that, at the start of each touch gesture, it asks its
 * ancestors not to intercept the touch, and releases that request when the gesture ends. This
 * keeps pans and zooms on the map inside scrolling containers and pagers.
 */
package it.qualebex.qualebex.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.google.android.gms.maps.MapView;

/**
 * A map view that keeps the gestures it receives: while a finger is on the map, the scrolling
 * views and pagers around it do not take the touch, so the map pans and zooms.
 */
public class CustomMapView extends MapView {

    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The request to disallow interception goes up through every ancestor and
                    // lasts until it is released.
                    parent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Released on the final up or cancel, so the next gesture that starts outside
                    // the map scrolls its containers as usual.
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // The touch event is always passed on to the map.
        return super.dispatchTouchEvent(ev);
    }
}
