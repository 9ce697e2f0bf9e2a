/*
 * Shows a list of content images full screen in a swipeable pager with a page indicator, opening
 * at a chosen index. Callers use `start`, which passes the images and index as intent extras. The
 * current page is saved on rotation and takes precedence over the intent index when the activity
 * is recreated.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.Collections;

public class GalleryActivity extends CoreActivity
{
    public ViewPager pager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        ArrayList<ContentImage> items = getIntent().getParcelableArrayListExtra("ITEMS");
        int position = getIntent().getIntExtra("INDEX", 0);
        // A saved index from recreation overrides the one from the intent, so the user stays on
        // the page they were viewing.
        if(savedInstanceState != null) position = savedInstanceState.getInt("INDEX", position);

        pager = findViewById(R.id.pager);

        final PageIndicatorView indicators = findViewById(R.id.indicators);
        indicators.setViewPager(pager);
        // The indicator count comes from the list size; the activity expects the "ITEMS" extra to
        // be present.
        indicators.setCount(items.size());

        pager.setAdapter(new ImagePagerAdapter(items));
        pager.setCurrentItem(position);
    }

    public static void start(ContentImage image, Context context)
    {
        // A single image opens as a one-item gallery at index 0.
        start(new ArrayList<>(Collections.singletonList(image)), 0, context);
    }

    public static void start(ArrayList<ContentImage> images, int position, Context context)
    {
        context.startActivity(
                new Intent(context, GalleryActivity.class)
                    .putParcelableArrayListExtra("ITEMS", images)
                    .putExtra("INDEX", position)
        );
    }

    public static class ImagePagerAdapter extends PagerAdapter
    {
        /**
         * Pages are created from this list in order, so a page position is also the list index.
         */
        public final ArrayList<ContentImage> images;

        public ImagePagerAdapter(ArrayList<ContentImage> images)
        {
            this.images = images;
        }

        @Override
        public int getCount()
                { return images.size(); }

        /**
         * Works because `instantiateItem` returns the page view itself as the key object.
         */
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
                { return view == object; }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object)
                { container.removeView(((View) object)); }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Each page is inflated and added to the pager on demand; `destroyItem` removes the
            // same view when the pager drops it.
            View pageView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.view_gallery_item_large, null);
            container.addView(pageView);

            ContentImage item = images.get(position);
            ImageView imageView = pageView.findViewById(R.id.image_gallery);
            // Loads the high-quality original for the full-screen view.
            ImageLoader.load(item.getOriginal(ContentImage.Quality.HIGH), imageView);

            return pageView;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle state)
    {
        super.onSaveInstanceState(state);
        // Stores the visible page under the same key that `onCreate` reads back.
        state.putInt("INDEX", pager.getCurrentItem());
    }
}
