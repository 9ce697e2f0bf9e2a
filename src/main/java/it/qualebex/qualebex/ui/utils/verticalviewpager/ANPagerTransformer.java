/*
 * A base for vertical page effects. A subclass sets its own translation in onTransform, and
 * transformPage then adds the offset that turns ViewPager's side-by-side placement into a stacked
 * one. onTransform must run first, because the added offsets build on the translation it sets.
 */
package it.qualebex.qualebex.ui.utils.verticalviewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the vertical pager's page effects: onTransform sets the effect's translation, and the
 * page is then moved from ViewPager's horizontal slot to its vertical one, as
 * VerticalPageTransformer does.
 */
public abstract class ANPagerTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        onTransform(view, position);
        // At position 1, ViewPager leaves the page one width to the right. Adding -width cancels
        // that, and adding +height puts the page one height below. At position 0 nothing is added.
        view.setTranslationX(view.getTranslationX() + view.getWidth() * -position);
        view.setTranslationY(view.getTranslationY() + view.getHeight() * position);
    }

    public abstract void onTransform(View view, float position);
}
