/*
 * Shows a content image at the head of a scrolling content view. ImageItem carries a
 * ContentDetails, and bind hands it to a FeedImageViewController created over the inflated
 * item_feed_content_image row. ImageItem is Parcelable, so it can be saved and restored, with its
 * content written and read as one nested parcelable.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.feed.controller.FeedImageViewController;

public class FeedImageHeadHolder extends ItemHolder {

    /**
     * Taken once from ItemHolder.newType() when the class is first loaded.
     */
    public static int IMAGE_TYPE = ItemHolder.newType();


    /**
     * Built once per holder over the inflated row and reused on every bind.
     */
    public final FeedImageViewController imageController;


    public FeedImageHeadHolder(ViewGroup parent) {
        super(parent, R.layout.item_feed_content_image);

        imageController = new FeedImageViewController(itemView);
    }

    public void bind(ImageItem item) {
        imageController.load(item.content);
    }


    public static class ImageItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {
            @Override
            public ImageItem createFromParcel(Parcel p) {
                return new ImageItem(p);
            }

            @Override
            public ImageItem[] newArray(int size) {
                return new ImageItem[size];
            }
        };


        public final ContentDetails content;


        public ImageItem(Parcel parcel) {
            // Reads the content with the ContentDetails class loader, matching the single
            // writeParcelable call in writeToParcel.
            content = parcel.readParcelable(ContentDetails.class.getClassLoader());
        }

        public ImageItem(ContentDetails content) {
            this.content = content;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(content, flags);
        }
    }
}
