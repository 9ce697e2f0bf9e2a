/*
 * Image row of the content feed: ImageItem keeps only the ContentImage taken from a body Image,
 * and bind loads its landscape MID-quality version into the row. It also attaches a
 * FeedClickListener built from the item, so tapping the image passes the whole item on.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

import app.listeners.FeedClickListener;

public class FeedImageHolder extends ItemHolder {

	public static int IMAGE_TYPE = ItemHolder.newType();

	public final ImageView headImage;

	public FeedImageHolder(ViewGroup parent) {
		super(parent, R.layout.item_feed_content_image);
		headImage = itemView.findViewById(R.id.feed_head_image);
	}

	public void bind(ImageItem data) {
		ImageLoader.load(data.contentImage.getLandscape(ContentImage.Quality.MID), headImage);
		// The listener gets the whole item together with the constant 2 that this holder passes.
		headImage.setOnClickListener(new FeedClickListener(data, 2));
	}

	public static class ImageItem extends ScrollPresenter.ScrollItem implements Parcelable {
		public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {
			@Override
			public ImageItem createFromParcel(Parcel source) {
				return new ImageItem(source);
			}

			@Override
			public ImageItem[] newArray(int size) {
				return new ImageItem[size];
			}
		};

		public final ContentImage contentImage;

		/**
		 * Keeps only the image's source; the Image itself is neither stored nor parceled.
		 */
		public ImageItem(Image image) {
			this.contentImage = image.getSource();
		}

		@SuppressWarnings("ConstantConditions")
		public ImageItem(Parcel source) {
			contentImage = source.readParcelable(ContentImage.class.getClassLoader());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(contentImage, flags);
		}
	}
}
