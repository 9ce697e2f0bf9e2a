/*
 * Gives a callback the view's width and height, either synchronously when the current layout is
 * valid, or on the first global layout after which the view is laid out. That listener then
 * removes itself, so each call reports exactly once.
 */
package it.qualebex.qualebex.ui.utils;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

/**
 * Reports a view's laid-out size, at once when it has one, else after the next layout pass.
 */
public class MeasureView {

    public static void measure(final View view, final OnMeasureListener listener) {
        // A view that is laid out and has no layout pending has a current size, so the callback
        // runs at once on the caller's thread.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested()) {
            listener.onMeasure(view.getWidth(), view.getHeight());
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A view that is not laid out yet (e.g. still GONE) keeps waiting.
                if (!ViewCompat.isLaidOut(view)) {
                    return;
                }
                // Removed before the callback runs, so later layout passes do not report again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listener.onMeasure(view.getWidth(), view.getHeight());
            }
        });
    }

    /**
     * An image view that already has a size is reported at once, even if a new layout is pending.
     */
    public static void measureIfNeeded(ImageView view, OnMeasureListener listener) {
        // Both sides must be above zero. A view with one side at 0 goes through measure. The size
        // reported here may be from before a pending layout.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            listener.onMeasure(view.getWidth(), view.getHeight());
        } else {
            measure(view, listener);
        }
    }

    public interface OnMeasureListener {
        void onMeasure(int width, int height);
    }
}
