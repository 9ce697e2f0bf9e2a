/*
 * Shows a body image with an optional title. bind sets the title and hides it when empty, loads
 * the ContentImage source into the image view, and attaches a DispatchClickListener that carries
 * the item. ImageItem copies the source and title from a body Image. It is parcelled title first,
 * then source, and the Parcel constructor reads them in that same order.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

import app.listeners.DispatchClickListener;

public class ImageHolder extends ItemHolder
{
    // Generate an id type for the ViewHolder
    public static int IMAGE_TYPE = ItemHolder.newType();

    public final TextView titleView;
    public final ImageView imageView;

    public ImageHolder(ViewGroup parent)
    {
        super(parent, R.layout.item_content_image);

        imageView = itemView.findViewById(R.id.image_view);

        titleView = itemView.findViewById(R.id.image_title);
    }

    public void bind(ImageItem imageItem)
    {
        titleView.setText(imageItem.title);
        // GONE rather than INVISIBLE means an image without a title takes no space. isEmpty is
        // called on the title, so the title has to be non-null.
        titleView.setVisibility(imageItem.title.isEmpty() ? View.GONE : View.VISIBLE);

        // The whole ContentImage is passed to the loader here, not a URL chosen by quality as in
        // the film holders.
        ImageLoader.load(imageItem.source, imageView, null);

        // A new listener is created on each bind, so a click always dispatches the item currently
        // shown by this recycled holder.
        imageView.setOnClickListener(new DispatchClickListener(imageItem, 3));
    }

    public static class ImageItem extends ScrollPresenter.ScrollItem implements Parcelable
    {
        public final ContentImage source;
        public final String title;

        public ImageItem(Image image)
        {
            this.source = image.getSource();
            this.title = image.getTitle();
        }

        public ImageItem(Parcel in)
        {
            // The read order (title string, then source Parcelable) has to match writeToParcel
            // exactly, or the fields come back misaligned.
            title = in.readString();
            source = in.readParcelable(ContentImage.class.getClassLoader());
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(title);
            dest.writeParcelable(source, flags);
        }

        public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {

            @Override
            public ImageItem createFromParcel(Parcel in)
            {
                return new ImageItem(in);
            }

            @Override
            public ImageItem[] newArray(int size)
            {
                return new ImageItem[size];
            }
        };
    }
}
