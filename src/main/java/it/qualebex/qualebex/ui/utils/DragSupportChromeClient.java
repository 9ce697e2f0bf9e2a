/*
 * The constructor puts a touch listener on the web view and measures each drag from its touch-down
 * point. Once a move is clearly sideways, it stops the parents from intercepting the gesture, and
 * when the gesture ends it gives control back. Building the client attaches the listener, which
 * replaces any OnTouchListener the view already had. Installing the client as the chrome client is
 * a separate step.
 */
package it.qualebex.qualebex.ui.utils;

import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the ad web views: a sideways drag in the page (a carousel, a slider) stays in
 * the page instead of being taken by the pagers around it, while vertical swipes still reach them.
 */
public class DragSupportChromeClient extends WebChromeClient {

    public final WebView webView;
    public float downX;
    public float downY;

    public DragSupportChromeClient(WebView webView) {
        this.webView = webView;
        // Touch slop is the distance a finger must move before the system treats it as a drag.
        final int touchSlop = ViewConfiguration.get(webView.getContext()).getScaledTouchSlop();
        webView.setOnTouchListener((v, event) -> {
            ViewParent parent = v.getParent();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The down position is stored so each later move is measured from the start of
                    // the gesture.
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(event.getX() - downX);
                    float dy = Math.abs(event.getY() - downY);
                    // With a slop of 8, a move of dx 20 and dy 5 locks the gesture to the page,
                    // while a move of dx 6 or dx 20 and dy 30 does not. Once set, the lock lasts
                    // until up or cancel.
                    if (parent != null && dx > touchSlop && dx > dy) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (parent != null) {
                        // Clears the lock so the next gesture can reach the pagers again.
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
            // The web view handles the touch as usual.
            return false;
        });
    }
}
