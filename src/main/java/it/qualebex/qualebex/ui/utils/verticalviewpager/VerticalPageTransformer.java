/*
 * Makes ViewPager paging vertical: -width×position cancels each page's horizontal offset, and
 * position×height moves it vertically instead.
 */
package it.qualebex.qualebex.ui.utils.verticalviewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {

        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(position * view.getHeight());
    }
}
