/*
 * Describes a comment author or a public profile, built from API JSON, from the signed-in user for
 * a comment just written, or from a Parcel. Every field is final, so an instance never changes
 * after building. writeToParcel and the Parcel constructor must keep one field order.
 */
package it.qualebex.qualebex.core.models.comment;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.dataModels.UserModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The author of a comment, and the public profile of a user (the body of user/show). Keys: "id",
 * "name" (shown on comments), "title" (shown on the profile), "image" (avatar url), "has_picture",
 * "biography", "city", "zone", "year", "created_at" (yyyy-MM-dd'T'HH:mm:ss).
 */
public class CommentAuthor implements Parcelable
{

    public static final Creator<CommentAuthor> CREATOR = new Creator<CommentAuthor>()
    {
        @Override
        public CommentAuthor createFromParcel(Parcel source)
        {
            return new CommentAuthor(source);
        }

        @Override
        public CommentAuthor[] newArray(int size)
        {
            return new CommentAuthor[size];
        }
    };

    private final String id;
    private final String name;
    /**
     * The profile heading, equal to name whenever the JSON gives no title.
     */
    private final String title;
    private final String pictureUrl;
    private final boolean hasPicture;
    private final String biography;
    private final String city;
    private final String zone;
    private final String year;
    /**
     * The epoch when the JSON date is missing or unreadable; the build time for the signed-in
     * user.
     */
    private final Date created_at;

    /**
     * Missing keys become empty strings; a missing or unreadable created_at becomes the epoch.
     */
    public CommentAuthor(JSONObject json)
    {
        id = json.optString("id", "");
        name = json.optString("name", "");
        // Falls back to name only when the key is absent, while a present but empty title stays
        // empty. Example: {"name": "x"} gives title "x".
        title = json.optString("title", name);
        // The avatar url comes from the "image" key, and has_picture is read separately from it.
        pictureUrl = json.optString("image", "");
        hasPicture = json.optBoolean("has_picture", false);
        biography = json.optString("biography", "");
        city = json.optString("city", "");
        zone = json.optString("zone", "");
        year = json.optString("year", "");

        // Starts at the epoch, not at now as in Comment, so a missing date reads as 1970 rather
        // than as recent.
        Date created = new Date(0);
        try
        {
            // Parsed in the device's default time zone, since the pattern names none.
            created = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY).parse(json.optString("created_at", ""));
        }
        catch (ParseException ignored)
        {
        }
        created_at = created;
    }

    /**
     * The signed-in user as the author of a comment just written.
     */
    public CommentAuthor(UserModel user)
    {
        id = user.getId();
        // A session user read back by Gson may lack the display name; the user name stands in.
        String displayName = user.getDisplayName();
        // Both null and empty display names fall back, so an empty name never shows on a new
        // comment.
        name = displayName != null && !displayName.isEmpty() ? displayName : user.getUserName();
        title = name;
        // These values are taken as UserModel returns them, null included; Parcel writes null
        // strings as well.
        pictureUrl = user.getImage();
        hasPicture = user.isHasImage();
        biography = user.getBiography();
        city = user.getCity();
        zone = user.getZone();
        year = user.getYear();
        // The signed-in author is dated to the moment the comment is built.
        created_at = new Date();
    }

    public CommentAuthor(Parcel in)
    {
        id = in.readString();
        name = in.readString();
        title = in.readString();
        pictureUrl = in.readString();
        hasPicture = in.readByte() != 0;
        biography = in.readString();
        city = in.readString();
        zone = in.readString();
        year = in.readString();
        // Read as the epoch-millisecond long that writeToParcel writes.
        created_at = new Date(in.readLong());
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getTitle()
    {
        return title;
    }

    public String getPictureUrl()
    {
        return pictureUrl;
    }

    public boolean isHasPicture()
    {
        return hasPicture;
    }

    public String getBiography()
    {
        return biography;
    }

    public String getCity()
    {
        return city;
    }

    public String getZone()
    {
        return zone;
    }

    public String getYear()
    {
        return year;
    }

    public Date getCreated_at()
    {
        return created_at;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Same order as the Parcel constructor.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(pictureUrl);
        dest.writeByte(hasPicture ? (byte) 1 : (byte) 0);
        dest.writeString(biography);
        dest.writeString(city);
        dest.writeString(zone);
        dest.writeString(year);
        dest.writeLong(created_at.getTime());
    }
}
