/*
 * Static holder for page transformers. The private constructor keeps the class from being
 * instantiated.
 */
package app.transformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformers shared by the app's pagers.
 */
public final class PagerTransformers {

    /**
     * Onboarding pages: the page leaving fades out while the page coming in fades in.
     */
    public static final ViewPager.PageTransformer ON_BOARDING = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            // Opacity follows distance from the centre. Position 0 is fully opaque, 0.5 gives half
            // opacity, and 1 or more in either direction is clamped to 0.
            page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
        }
    };

    private PagerTransformers() {
    }
}
