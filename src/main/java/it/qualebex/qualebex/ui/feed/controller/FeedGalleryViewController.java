/*
 * Sets up a paged image gallery in a feed item and keeps a "current/total" counter text in step
 * with the selected page. loadGallery sizes the page gap from the screen, installs the page
 * listener, sets the counter to page 1, then attaches a new adapter holding the gallery's images.
 */
package it.qualebex.qualebex.ui.feed.controller;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentGallery;
import it.qualebex.qualebex.ui.feed.adapter.FeedGalleryAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public class FeedGalleryViewController {

    public final ViewPager pager;
    public final QualeBexTextView indicators;

    public FeedGalleryViewController(View view) {
        this.pager = view.findViewById(R.id.pager);
        this.indicators = view.findViewById(R.id.feed_gallery_indicators);
    }

    /**
     * The pager's context must be an Activity, since its window manager is used to read the screen
     * width.
     */
    public void loadGallery(ContentGallery gallery) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) pager.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        float xdpi = pager.getContext().getResources().getDisplayMetrics().xdpi;
        // Page gap is one twentieth of the screen width plus eight density-scaled pixels, e.g.
        // width 1080 and xdpi 480 give 54 + 24 = 78 px.
        int margin = width / 10 / 2;
        float leftmargin = xdpi / 160 * 8;

        pager.setOffscreenPageLimit(2);
        pager.setPageMargin(Math.round(leftmargin) + margin);
        // With clipping off and two pages kept offscreen, neighbouring images stay drawn inside
        // the gap.
        pager.setClipToPadding(false);
        pager.setClipChildren(false);
        pager.setFadingEdgeLength(30);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) { }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }

            @Override
            public void onPageSelected(int arg0) {
                // Page index is zero-based, so the first page shows 1.
                indicators.setText(String.format("%s/%s", arg0 + 1, gallery.getImages().size()));
            }
        });

        indicators.setText(String.format("%s/%s", 1, gallery.getImages().size()));

        FeedGalleryAdapter mGalleryAdapter = new FeedGalleryAdapter();
        pager.setAdapter(mGalleryAdapter);
        pager.setCurrentItem(0);
        mGalleryAdapter.setImages(gallery.getImages());
    }
}
