/*
 * Builds the variant urls of one video by appending query parameters to the server url: a stream
 * per quality, and a still frame returned as a ContentImage.
 */
package it.qualebex.qualebex.core.models.content.multimedia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video known by the url the server gives. The stream of a quality is asked with
 * "?quality=sd|hd", its still frame with "?thumb=1".
 */
public class ContentVideo extends ContentMedia
{
    public enum Quality
    {
        SD, HD
    }

    public static final Parcelable.Creator<ContentVideo> CREATOR = new Parcelable.Creator<ContentVideo>()
    {
        @Override
        public ContentVideo createFromParcel(final Parcel in)
        {
            return new ContentVideo(in.readString());
        }

        @Override
        public ContentVideo[] newArray(final int size)
        {
            return new ContentVideo[size];
        }
    };

    // <editor-fold desc="Public Methods">
    public ContentVideo(final String url)
    {
        super(url);
    }

    public String getUrl(final Quality quality)
    {
        // The enum name lower-cased: SD gives "quality=sd", HD gives "quality=hd".
        return withQuery(this.url, "quality=" + quality.name().toLowerCase());
    }

    public ContentImage getThumb()
    {
        // The frame is an image url, so the ContentImage size methods append after it, for example
        // "v.mp4?thumb=1&w=640&h=360".
        return new ContentImage(withQuery(this.url, "thumb=1"));
    }
    // </editor-fold>
}
