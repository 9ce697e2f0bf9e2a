/*
 * Pager showing one page per image. Each page loads the image's high-quality landscape URL and
 * gets a GalleryPageClickListener holding its position. setImages replaces the list and notifies
 * the pager.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

import password.GalleryPageClickListener;

public class FeedGalleryAdapter extends PagerAdapter {

    public final ArrayList<ContentImage> images = new ArrayList<>();

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_gallery_item_feed, null);
        container.addView(view);

        String imageUrl = images.get(position).getLandscape(ContentImage.Quality.HIGH);
        ImageView imageView = (AppCompatImageView) view.findViewById(R.id.image_gallery);
        ImageLoader.load(imageUrl, imageView);
        // The tap listener receives this adapter and the page index.
        imageView.setOnClickListener(new GalleryPageClickListener(this, position));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page after setImages, so old pages
        // never keep showing replaced images.
        return POSITION_NONE;
    }

    public void setImages(ArrayList<ContentImage> data) {
        this.images.clear();
        this.images.addAll(data);
        notifyDataSetChanged();
    }
}
