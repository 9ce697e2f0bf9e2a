/*
 * Base of images and videos, carrying only the server url. It writes and reads that url in a
 * parcel, turns an attachment JSON object into the right subclass, and parcels whole lists of
 * mixed media. withQuery is the shared step that every variant url of the subclasses goes through.
 */
package it.qualebex.qualebex.core.models.content.multimedia;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A media file of a content (image or video), known by the url the server gives. Variants of the
 * file (sizes, qualities, thumbnail) are asked of the media server by query parameters added to
 * that url.
 */
public abstract class ContentMedia implements Parcelable
{
    // <editor-fold desc="Fields">
    public final String url;
    // </editor-fold>

    // <editor-fold desc="Public Methods">
    protected ContentMedia(final String url)
    {
        this.url = url;
    }

    /**
     * Builds the media of an attachment {"mime_type", "uri"}: an image for image/*, a video for
     * video/*, null for any other type or an empty uri.
     */
    public static ContentMedia fromAttachmentJson(final JSONObject json)
    {
        // Both keys default to an empty string, so a missing "uri" ends in null and a missing
        // "mime_type" matches neither prefix.
        final String mimeType = json.optString("mime_type", "");
        final String uri = json.optString("uri", "");

        if (uri.isEmpty())
            return null;
        // Prefix match, case-sensitive: "image/png" gives an image, while "Image/png" or
        // "audio/mp3" gives null.
        if (mimeType.startsWith("image"))
            return new ContentImage(uri);
        if (mimeType.startsWith("video"))
            return new ContentVideo(uri);
        return null;
    }

    /**
     * Reads a list written by writeAllToParcel; a list written as null comes back null.
     */
    public static ArrayList<ContentMedia> readAll(final Parcel in)
    {
        // Length prefix: -1 marks a null list, and any other value is the count of items that
        // follow.
        final int size = in.readInt();
        if (size < 0)
            return null;

        final ArrayList<ContentMedia> medias = new ArrayList<>();
        for (int i = 0; i < size; i++)
        {
            // writeParcelable stores each item's class with it, so images and videos come back as
            // their own subclass through that class's CREATOR.
            medias.add(in.readParcelable(ContentMedia.class.getClassLoader()));
        }
        return medias;
    }

    public static void writeAllToParcel(final ArrayList<ContentMedia> medias, final Parcel dest, final int flags)
    {
        if (medias == null)
        {
            // -1 lets readAll tell a null list from an empty one, which is written as 0.
            dest.writeInt(-1);
            return;
        }

        dest.writeInt(medias.size());
        for (final ContentMedia media : medias)
        {
            dest.writeParcelable(media, flags);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeString(this.url);
    }
    // </editor-fold>

    // <editor-fold desc="Protected Methods">
    /**
     * The url with the given query appended ("a.jpg" and "w=10" give "a.jpg?w=10"). A null or
     * empty url stays as it is.
     */
    protected static String withQuery(final String url, final String query)
    {
        if (url == null || url.isEmpty())
            return url;
        // Adds "&" when the url already has a query: "a.jpg?x=1" and "w=10" give "a.jpg?x=1&w=10".
        return url + (url.contains("?") ? "&" : "?") + query;
    }
    // </editor-fold>
}
