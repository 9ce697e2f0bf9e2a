/*
 * A parcelable pair of an optional title and a list of ContentImage. It goes between Android
 * components by writing the title string and then the typed image list, and CREATOR reads them
 * back in the same order.
 */
package it.qualebex.qualebex.core.models.content.multimedia;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A titled list of images (the title may be null).
 */
public class ContentGallery implements Parcelable
{
    // <editor-fold desc="Fields">
    public final String                  title;
    public final ArrayList<ContentImage> images;
    // </editor-fold>

    public static final Parcelable.Creator<ContentGallery> CREATOR = new Parcelable.Creator<ContentGallery>()
    {
        @Override
        public ContentGallery createFromParcel(final Parcel in)
        {
            // Reads in the order writeToParcel writes: the title first, then the image list
            // through ContentImage.CREATOR. Changing either side alone misreads the parcel.
            return new ContentGallery(in.readString(), in.createTypedArrayList(ContentImage.CREATOR));
        }

        @Override
        public ContentGallery[] newArray(final int size)
        {
            return new ContentGallery[size];
        }
    };

    // <editor-fold desc="Public Methods">
    public ContentGallery(final String title, final ArrayList<ContentImage> images)
    {
        this.title = title;
        this.images = images;
    }

    public String getTitle()
    {
        return this.title;
    }

    public ArrayList<ContentImage> getImages()
    {
        // Returns the stored list itself, so changes made through it show in the gallery.
        return this.images;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeString(this.title);
        dest.writeTypedList(this.images);
    }
    // </editor-fold>
}
