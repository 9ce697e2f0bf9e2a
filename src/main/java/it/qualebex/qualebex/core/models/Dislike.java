/*
 * Represents one disliked item read from JSON in either of two shapes. One shape has a nested
 * "data" object holding id, type, enabled flag, title, name and date. The other is flat, with
 * object_* keys, a title and an image. contentId always pairs the required object_id and
 * object_domain. The object is parcelable, with an optional date written behind a presence flag,
 * and equality rests on id and contentId.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Dislike implements Parcelable
{

    public final String    contentType;
    public final String    domain;
    public final ContentId contentId;
    public final String    id;
    public final String    type;
    public final String    name;
    public String  title;
    public String  image;
    public boolean enabled;
    public Date date;

    public Dislike(JSONObject jsonObject) throws JSONException
    {
        contentType = jsonObject.getString("object_type");
        domain = jsonObject.optString("object_domain");
        // object_domain is required here through getString, while the domain field above accepts
        // its absence and stores "".
        contentId = new ContentId(jsonObject.getString("object_id"), jsonObject.getString("object_domain"));

        if(jsonObject.has("data"))
        {
            JSONObject data = jsonObject.getJSONObject("data");

            id = data.getString("id");
            type = data.getString("type");

            // enabled defaults to true in the nested shape. The flat shape never sets it, so it
            // stays false there, and the nested shape never sets image.
            enabled = data.optBoolean("enabled", true);

            title = data.optString("title", "");
            // An empty or missing title is stored as "No title".
            if (title.isEmpty())
                title = "No title";

            name = data.optString("name");

            // The server date is in seconds and Date expects milliseconds, so 60 becomes 60000.
            // Without "date" the field stays null.
            if (data.has("date"))
                date = new Date(data.getLong("date") * 1000);
        }
        else
        {
            title = jsonObject.optString("title", "");
            image = jsonObject.optString("image", "");
            id = jsonObject.getString("object_id");
            name = jsonObject.optString("object_name");
            type = jsonObject.getString("object_type");
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.contentType);
        dest.writeString(this.domain);
        dest.writeParcelable(this.contentId, flags);
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        // A byte of 1 or 0 records whether a date follows. A null date writes no long, and the
        // reader uses the same byte to decide whether to read one.
        dest.writeByte((byte) (this.date != null ? 1 : 0));
        if(this.date != null)
            dest.writeLong(this.date.getTime());
    }

    public static final Parcelable.Creator<Dislike> CREATOR = new Parcelable.Creator<Dislike>()
    {

        @Override
        public Dislike createFromParcel(Parcel in)
        {

            return new Dislike(in);
        }

        @Override
        public Dislike[] newArray(int size)
        {

            return new Dislike[size];
        }
    };

    public Dislike(Parcel parcel)
    {
        super();

        this.contentType = parcel.readString();
        this.domain = parcel.readString();
        this.contentId = parcel.readParcelable(ContentId.class.getClassLoader());
        this.id = parcel.readString();
        this.type = parcel.readString();
        this.name = parcel.readString();
        this.title = parcel.readString();
        this.image = parcel.readString();
        this.enabled = parcel.readByte() != 0;

        if(parcel.readByte() != 0)
            this.date = new Date(parcel.readLong());
    }

    public ContentId getContentId()
    {

        return this.contentId;
    }

    public String getContentType()
    {

        return this.contentType;
    }

    public String getDomain() { return this.domain; }

    public String getId()
    {

        return this.id;
    }

    public String getImage()
    {

        return image;
    }

    public String getName()
    {

        return name;
    }

    public String getTitle()
    {

        return title;
    }

    public String getType()
    {

        return this.type;
    }

    public boolean isEnabled()
    {

        return enabled;
    }

    public void setEnabled(boolean enabled)
    {

        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object o)
    {
        if(o instanceof Dislike)
        {
            Dislike other = (Dislike) o;

            // Two dislikes are equal when both their id and their contentId match. Title, enabled
            // and date are ignored.
            return other.getId().equals(id)
                    && other.getContentId().equals(this.contentId);
        }
        else
            return false;
    }
}
