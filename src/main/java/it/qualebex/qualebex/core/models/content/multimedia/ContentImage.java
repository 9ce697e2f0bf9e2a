/*
 * Builds the urls of one image at fixed widths and aspect ratios by appending w and h query
 * parameters to the server url through ContentMedia.withQuery. Quality gives the width, and each
 * shape method derives the height from it before handing both to getOptimizedUrl.
 */
package it.qualebex.qualebex.core.models.content.multimedia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image known by the url the server gives. Resized copies are asked by width and height
 * ("?w=640&h=360"); MID quality is 640 pixels wide and HIGH 1280.
 */
public class ContentImage extends ContentMedia
{
    public enum Quality
    {
        MID(640), HIGH(1280);

        public final int width;

        Quality(final int width)
        {
            this.width = width;
        }
    }

    public static final Parcelable.Creator<ContentImage> CREATOR = new Parcelable.Creator<ContentImage>()
    {
        @Override
        public ContentImage createFromParcel(final Parcel in)
        {
            return new ContentImage(in.readString());
        }

        @Override
        public ContentImage[] newArray(final int size)
        {
            return new ContentImage[size];
        }
    };

    // <editor-fold desc="Public Methods">
    public ContentImage(final String url)
    {
        super(url);
    }

    /**
     * The url exactly as the server gave it.
     */
    public String getFormatFromServer()
    {
        return this.url;
    }

    /**
     * The image at the quality's width, keeping its own proportions.
     */
    public String getOriginal(final Quality quality)
    {
        // Only the width is sent, and unlike getOptimizedUrl no size check is made. An url that
        // already has a query gets "&w=640" at MID.
        return withQuery(this.url, "w=" + quality.width);
    }

    /**
     * 16:9, e.g. 640x360 at MID.
     */
    public String getLandscape(final Quality quality)
    {
        // Integer math: 640 * 9 / 16 = 360 at MID, 1280 * 9 / 16 = 720 at HIGH.
        return getOptimizedUrl(quality.width, quality.width * 9 / 16);
    }

    /**
     * 3:4, e.g. 640x853 at MID.
     */
    public String getPortrait(final Quality quality)
    {
        // The multiplication runs before the division and the fraction is dropped, so 640 * 4 / 3
        // = 2560 / 3 = 853 and 1280 * 4 / 3 = 1706.
        return getOptimizedUrl(quality.width, quality.width * 4 / 3);
    }

    public String getSquare(final Quality quality)
    {
        return getOptimizedUrl(quality.width, quality.width);
    }

    /**
     * The image cropped to the given size in pixels; a size that is not positive (a view not laid
     * out yet) gives the url as the server gave it.
     */
    public String getOptimizedUrl(final int width, final int height)
    {
        // Either side zero or negative returns the plain url with no parameters; for example (0,
        // 360) gives the server url unchanged.
        if (width <= 0 || height <= 0)
            return this.url;
        return withQuery(this.url, "w=" + width + "&h=" + height);
    }
    // </editor-fold>
}
