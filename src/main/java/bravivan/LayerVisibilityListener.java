/*
 * Keeps a Lottie layer's visibility in step with its in-out animation, marking it visible only
 * when the animation value is exactly 1.0, so 0.5 or 0.99 hide it.
 */
package bravivan;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.layer.BaseLayer;

public class LayerVisibilityListener implements BaseKeyframeAnimation.AnimationListener {
    public final BaseLayer layer;

    public LayerVisibilityListener(BaseLayer baseLayer) {
        this.layer = baseLayer;
    }

    @Override
    public void onValueChanged() {
        BaseLayer baseLayer = this.layer;
        boolean visible = baseLayer.inOutAnimation.getFloatValue() == 1.0f;
        // Invalidating only on a change avoids asking the drawable to redraw when nothing flipped.
        if (visible != baseLayer.visible) {
            baseLayer.visible = visible;
            baseLayer.lottieDrawable.invalidateSelf();
        }
    }
}
