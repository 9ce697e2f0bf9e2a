/*
 * Animation-end callback that chains two steps on the controller. It fills and shows shareCount,
 * then starts the fade-in of toolbarLayout through animateVisibility.
 */
package app.content.callbacks;

import android.view.View;
import android.view.animation.Animation;

import it.qualebex.qualebex.ui.content.ToolbarViewController;
import it.qualebex.qualebex.ui.utils.AnimationEndListener;
import it.qualebex.qualebex.utils.PrettyNumberConverter;

/**
 * Runs when the toolbar has faded out: puts the content's view count in the counter beside the
 * share button, then fades the toolbar back in.
 */
public final class ViewCountCallback extends AnimationEndListener {
    public final ToolbarViewController controller;
    public final int views;

    public ViewCountCallback(ToolbarViewController controller, int views) {
        this.controller = controller;
        this.views = views;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The counter is filled before the fade-in starts, so it appears together with the toolbar
        // rather than popping in afterwards.
        controller.shareCount.setText(PrettyNumberConverter.format(views));
        controller.shareCount.setVisibility(View.VISIBLE);
        controller.animateVisibility(controller.toolbarLayout, true, null);
    }
}
