/*
 * Click handler made per gallery page and holding that page's position. A click passes the
 * adapter's whole image list, plus the position, to GalleryActivity.start, so the full-screen view
 * gets every image and not just the tapped one.
 */
package password;

import android.view.View;

import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.feed.adapter.FeedGalleryAdapter;

/**
 * Tap on a feed gallery page: opens the full-screen gallery at that image.
 */
public final class GalleryPageClickListener implements View.OnClickListener {
    public final FeedGalleryAdapter adapter;
    public final int position;

    public GalleryPageClickListener(FeedGalleryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        GalleryActivity.start(adapter.images, position, view.getContext());
    }
}
