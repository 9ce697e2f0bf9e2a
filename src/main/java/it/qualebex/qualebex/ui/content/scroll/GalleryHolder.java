/*
 * Shows an image gallery row. A GalleryViewController is created once over the inflated row, and
 * each bind loads the item's ContentGallery into it. GalleryItem converts the body Gallery to a
 * ContentGallery when it is built, so only the converted form is stored and written to a Parcel.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.Gallery;
import it.qualebex.qualebex.core.models.content.multimedia.ContentGallery;
import it.qualebex.qualebex.ui.content.GalleryViewController;

public class GalleryHolder extends ItemHolder
{
    // Generate an id type for the ViewHolder
    public static int GALLERY_TYPE = ItemHolder.newType();

    public final GalleryViewController galleryCtrl;

    public GalleryHolder(ViewGroup parent)
    {
        super(parent, R.layout.item_content_gallery);

        // Init the GalleryViewController
        galleryCtrl = new GalleryViewController(itemView);
    }

    public void bind(GalleryItem galleryItem)
    {
        galleryCtrl.loadGallery(galleryItem.gallery);
    }

    public static class GalleryItem extends ScrollPresenter.ScrollItem implements Parcelable
    {
        public final ContentGallery gallery;

        public GalleryItem(Gallery gallery)
        {
            // The conversion happens here, once per item, so binding a recycled holder does not
            // convert again.
            this.gallery = gallery.toContentGallery();
        }

        public GalleryItem(Parcel in)
        {
            gallery = in.readParcelable(ContentGallery.class.getClassLoader());
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeParcelable(gallery, flags);
        }

        public static final Creator<GalleryItem> CREATOR = new Creator<GalleryItem>() {

            @Override
            public GalleryItem createFromParcel(Parcel in)
            {
                return new GalleryItem(in);
            }

            @Override
            public GalleryItem[] newArray(int size)
            {
                return new GalleryItem[size];
            }
        };
    }
}
