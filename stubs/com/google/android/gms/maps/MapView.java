// Stand-in for the Google Maps SDK MapView (play-services-maps needs Google Play services on a
// device; a map renderer is not rebuilt): a plain map area that hands its GoogleMap to the app's
// callbacks, draws the markers at their places (no map tiles), and turns taps and drags into map
// clicks, marker clicks and camera moves.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    private static final int LAND_COLOR = 0xFFE8E4D8;
    private static final int MARKER_COLOR = 0xFFD32F2F;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GoogleMap map;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(LAND_COLOR);
    }

    /** The stand-in map keeps no state between instances, so there is nothing to restore. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * These lifecycle calls, like onCreate, are empty and change nothing here. The SDK's MapView
     * needs them forwarded to run its renderer.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /** Hands this view's map to callback on the main thread, after this returns. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap(this);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (Marker marker : map.markers) {
            PointF point = map.toScreen(marker.getPosition());
            Drawable icon = marker.getIcon() != null ? ContextCompat.getDrawable(getContext(), marker.getIcon().resourceId) : null;
            if (icon != null && icon.getIntrinsicWidth() > 0 && icon.getIntrinsicHeight() > 0) {
                // Anchored at the middle of its bottom edge, like a pin.
                int w = icon.getIntrinsicWidth();
                int h = icon.getIntrinsicHeight();
                icon.setBounds((int) point.x - w / 2, (int) point.y - h, (int) point.x + w - w / 2, (int) point.y);
                icon.draw(canvas);
            } else {
                // A marker with no usable icon is drawn as a red dot of 8 dp radius, where the SDK
                // draws its default red pin.
                paint.setColor(MARKER_COLOR);
                canvas.drawCircle(point.x, point.y, 8 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    map.drag(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.dragEnded();
                } else {
                    map.tap(event.getX(), event.getY(), 24 * getResources().getDisplayMetrics().density);
                }
                return true;
            default:
                return true;
        }
    }
}
