/*
 * Animation listener for the map's details panel; only the end event does any work.
 */
package helpers;

import android.view.View;
import android.view.animation.Animation;

import it.qualebex.qualebex.ui.map.ChannelMapViewCtrl;

/**
 * Once the details panel has slid out, it is taken out of the layout, unless it was shown again
 * meanwhile.
 */
public final class AnimationEndListener implements Animation.AnimationListener {
    public final ChannelMapViewCtrl ctrl;

    public AnimationEndListener(ChannelMapViewCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // visible is read when the animation ends, not when it starts, so a panel shown again
        // during the slide-out stays on screen.
        if (!ctrl.visible) {
            ctrl.rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
