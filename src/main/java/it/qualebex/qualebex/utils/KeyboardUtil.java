/*
 * Tracks the soft keyboard by watching layout passes of the activity's decor view. Each pass
 * compares the screen height with the bottom of the visible frame and notifies listeners only when
 * the gap changes. The constructor starts watching immediately; disable and enable detach and
 * reattach the same listener. Helper methods show or hide the keyboard through InputMethodManager
 * and swallow any exception.
 */
package it.qualebex.qualebex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class KeyboardUtil {

    public interface OnKeyboardActionListener {
        void onKeyboard(boolean opened, int height);
    }

    public final View rootView;
    public final Activity activity;
    public final ArrayList<OnKeyboardActionListener> listeners = new ArrayList<>();
    /**
     * Last gap between screen bottom and visible frame; starts at 0, so the first pass with no
     * keyboard sends no notification.
     */
    public int keyboardHeight;
    /**
     * Size of the most recent negative gap; it is added to every reported height and is never
     * reset.
     */
    public int keyboardOffset = 0;


    /**
     * Field initializers run before this body, so layoutListener is already set when enable
     * registers it.
     */
    public KeyboardUtil(Activity activity) {
        this.activity = activity;
        this.rootView = activity.getWindow().getDecorView();
        enable();
    }

    public void addOnKeyboardActionListener(OnKeyboardActionListener listener) {
        // Null and already registered listeners are ignored, so each listener is notified at most
        // once per change.
        if(listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void disable() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void enable() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from.
        if (activity.getCurrentFocus() == null) return;
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public void removeOnKeyboardActionListener(OnKeyboardActionListener listener) {
        if(listener != null)
            listeners.remove(listener);
    }

    public void showKeyboard() {
        if(activity != null) {
            try {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the current state, so calling this while the keyboard is
                // up hides it.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } catch (Exception e) {
            }
        }
    }

    public void showKeyboard(View view) {
        // Focus is requested first; if the view cannot take focus and nothing else has it, the
        // method returns without asking for the keyboard.
        view.requestFocus();
        if (activity.getCurrentFocus() == null)
            return;
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
        }
    }

    /**
     * For example, a 2000 px screen with the visible frame ending at 1200 gives a height of 800
     * and reports opened with 800. A frame ending at 2100 gives -100, which sets the offset to 100
     * and reports closed with 0.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootView.getContext().getResources().getDisplayMetrics().heightPixels;
            int height = screenHeight - r.bottom;

            if (keyboardHeight == height) {
                return;
            }

            if(height < 0)
                keyboardOffset = Math.abs(height);

            keyboardHeight = height;

            for (OnKeyboardActionListener listener : listeners)
                listener.onKeyboard(keyboardHeight > 0,keyboardHeight+keyboardOffset);
        }
    };
}
