/*
 * Shows a content item's mid-quality landscape header image and makes it clickable, with
 * NavigationClickListener3 built from the item details and 4.
 */
package it.qualebex.qualebex.ui.feed.controller;

import android.view.View;
import android.widget.ImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

import app.listeners.NavigationClickListener3;

public class FeedImageViewController {

    public final ImageView headImage;

    public FeedImageViewController(View view) {
        headImage = view.findViewById(R.id.feed_head_image);
    }

    public void load(ContentDetails details) {
        // When the item has no image, the view and any existing click listener are left unchanged.
        if(details.getImage() != null) {
            ImageLoader.load(details.getImage().getLandscape(ContentImage.Quality.MID), headImage);
            headImage.setOnClickListener(new NavigationClickListener3(details, 4));
        }
    }
}
