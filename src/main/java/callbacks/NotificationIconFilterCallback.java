/*
 * Lottie value callback that gives every frame the same colour filter. The colour is chosen by a
 * dark-mode flag fixed at construction and is resolved through the bottom bar's context.
 */
package callbacks;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;

/**
 * Tints every layer of the notifications tab animation: white on the dark bar, black on the light
 * one.
 */
public final class NotificationIconFilterCallback extends LottieValueCallback<ColorFilter> {
    public final BottomBarHandler handler;
    public final boolean darkMode;

    public NotificationIconFilterCallback(BottomBarHandler handler, boolean darkMode) {
        this.handler = handler;
        this.darkMode = darkMode;
    }

    @Override
    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
        // The colour is looked up again on every frame, but the flag never changes, so a change of
        // theme needs a new callback.
        int color = ContextCompat.getColor(handler.bottomNavigation.getContext(),
                darkMode ? R.color.color_text_white : R.color.black_1000);
        // SRC_ATOP paints the colour only where the layer already has pixels, so each shape keeps
        // its outline and transparency and takes the single tint.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
