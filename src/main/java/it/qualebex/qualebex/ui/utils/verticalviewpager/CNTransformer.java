/*
 * Keeps X at 0, leaves pages with negative position in place, and shifts others by
 * -height×position, e.g. 0.5 on a 1000-px page gives -500.
 */
package it.qualebex.qualebex.ui.utils.verticalviewpager;

import android.view.View;

public class CNTransformer extends ANPagerTransformer {

    @Override
    public void onTransform(View view, float position) {

        float positionXEffect = 0f;
        float positionYEffect = !(position < 0f) ? -view.getHeight() * position : 0f;

        view.setTranslationX(positionXEffect);
        view.setTranslationY(positionYEffect);
    }
}
