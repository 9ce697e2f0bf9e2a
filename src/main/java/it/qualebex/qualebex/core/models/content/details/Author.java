/*
 * Works out who a content item is credited to, its avatar and its site image from the item JSON
 * and its attributes. A "user" object wins outright. Otherwise the "author" object is used only
 * when its title matches the "Autore" attribute, ignoring case. Failing that, the attribute name,
 * or "Redazione", is paired with the site image. Only name, pictureUrl and magazineUrl go through
 * the Parcel.
 */
package it.qualebex.qualebex.core.models.content.details;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class Author implements Parcelable
{
    // <editor-fold desc="Fields">
    private static final String AUTHOR_IMG_BASE_URL  = "https://media.example/~shared/images/v2015/avatars/network-";
    public static final  String TODAY_MAGAZINE_URL   = "https://media.example/~shared/images/v2015/avatars/network-portal.png";
    private static final String MAGAZINE_NAME        = "RegionPortal";
    public static final  String MAGAZINE_URL         = AUTHOR_IMG_BASE_URL + MAGAZINE_NAME.toLowerCase() + ".png";
    public static final  Creator<Author> CREATOR     = new Creator()
    {
        @Override
        public Author createFromParcel(Parcel source)
        {
            return new Author(source);
        }

        @Override
        public Author[] newArray(int size)
        {
            return new Author[size];
        }
    };

    /**
     * Set only from the "user" or matching "author" object; otherwise left null.
     */
    public String authorUrl;
    /**
     * Null for the "user" path and the fallback path, set only when the "author" object matches.
     */
    @Nullable
    public String magazineUrl;
    public final String name;
    public final String pictureUrl;
    public String id;
    // </editor-fold>

    // <editor-fold desc="Public Methods">

    public Author(@NonNull String baseUrl, @NonNull JSONObject source, @NonNull Attributes attributes)
    {
        String authorName = "";

        // Chooses the site image by whether baseUrl contains the portal address.
        final String magazineUrl = baseUrl.contains("https://www.portal.example") ? TODAY_MAGAZINE_URL : MAGAZINE_URL;

        // A "user" object takes priority: fields come from it, and magazineUrl stays null.
        if (source.optJSONObject("user") != null)
        {
            final JSONObject user = source.optJSONObject("user");

            this.id = user.optString("id", "");
            this.name = user.optString("title", "");
            this.pictureUrl = user.optString("image", "");
            this.authorUrl = user.optString("uri", "");

            return;
        }

        if (attributes.hasName("Autore"))
        {
            authorName = attributes.getStringByName("Autore");
        }

        final JSONObject authorSource = source.optJSONObject("author");

        // if author title equals to attributes test
        if (authorSource == null || !authorSource.optString("title", "").toLowerCase().equals(authorName.toLowerCase()))
        {
            // With no Autore attribute the credit falls back to "Redazione", and the picture
            // becomes the site image.
            this.name = authorName.isEmpty() ? "Redazione" : authorName;
            this.pictureUrl = magazineUrl;
            return;
        }

        this.name = authorSource.optString("title", "");
        this.pictureUrl = authorSource.optString("image", "");
        this.authorUrl = authorSource.optString("uri", "");
        this.magazineUrl = magazineUrl;
    }

    /**
     * Restores only the three parcelled fields, so authorUrl and id are null after unparcelling.
     */
    public Author(@NonNull Parcel in)
    {
        this.name = in.readString();
        this.pictureUrl = in.readString();
        this.magazineUrl = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Gets author url.
     *
     * @return the author url
     */
    public String getAuthorUrl()
    {
        return this.authorUrl;
    }

    public String getId()
    {
        return this.id;
    }

    /**
     * Gets magazine url.
     *
     * @return the magazine url
     */
    @Nullable
    public String getMagazineUrl()
    {
        return this.magazineUrl;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Gets picture url.
     *
     * @return the picture url
     */
    public String getPictureUrl()
    {
        return this.pictureUrl;
    }

    /**
     * Write order name, pictureUrl, magazineUrl must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.name);
        dest.writeString(this.pictureUrl);
        dest.writeString(this.magazineUrl);
    }

    // </editor-fold>
}
