package app.listeners2;

import android.view.View;
import android.view.animation.Animation;

import it.qualebex.qualebex.ui.activities.NestedWebViewActivity;

public class AnimationVisibilityListener implements Animation.AnimationListener {
    public final NestedWebViewActivity activity;
    public final boolean hide;

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the end of the animation matters. The view becomes GONE when hide is false;
        // with hide true its visibility is left as is.
        if (!this.hide) {
            this.activity.progressView.setVisibility(View.GONE);
        }
    }

    public AnimationVisibilityListener(NestedWebViewActivity activity, boolean hide) {
        this.activity = activity;
        this.hide = hide;
    }
}
