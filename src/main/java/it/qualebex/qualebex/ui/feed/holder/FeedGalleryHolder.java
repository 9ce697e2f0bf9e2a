/*
 * Shows an image gallery inside the scrolling content list. The holder inflates the gallery layout
 * and gives its view to FeedGalleryViewController; bind passes the item's ContentGallery to
 * loadGallery. FeedGalleryItem converts a body Gallery into a ContentGallery when it is built, and
 * that converted form is what gets parceled.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.Gallery;
import it.qualebex.qualebex.core.models.content.multimedia.ContentGallery;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.feed.controller.FeedGalleryViewController;

public class FeedGalleryHolder extends ItemHolder {

    /**
     * Assigned once from newType() when the class is first loaded.
     */
    public static int FEED_GALLERY_TYPE = newType();

    public final FeedGalleryViewController galleryController;

    public FeedGalleryHolder(ViewGroup parent) {
        super(parent, R.layout.item_feed_content_gallery);
        galleryController = new FeedGalleryViewController(itemView);
    }

    public void bind(FeedGalleryItem item) {
        galleryController.loadGallery(item.contentGallery);
    }

    /**
     * Model that represents a Gallery item in a feed
     */
    public static class FeedGalleryItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public final ContentGallery contentGallery;

        public FeedGalleryItem(Parcel in) {
            contentGallery = in.readParcelable(ContentGallery.class.getClassLoader());
        }

        public FeedGalleryItem(Gallery gallery) {
            // The conversion happens here, so bind and parceling only ever handle the
            // ContentGallery form.
            this.contentGallery = gallery.toContentGallery();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(contentGallery, flags);
        }

        public static final Creator<FeedGalleryItem> CREATOR = new Creator<FeedGalleryItem>() {
            @Override
            public FeedGalleryItem createFromParcel(Parcel in) {
                return new FeedGalleryItem(in);
            }

            @Override
            public FeedGalleryItem[] newArray(int size) {
                return new FeedGalleryItem[size];
            }
        };
    }
}
