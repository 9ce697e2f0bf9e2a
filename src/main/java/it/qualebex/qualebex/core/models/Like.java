/*
 * Represents a like on a content item, built either locally from a ContentId or from server JSON,
 * and passed between components as a parcel. The JSON constructors read descriptive fields plus a
 * result code that canLike checks. They also convert the server date from seconds to milliseconds.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Like implements Parcelable
{

    public final String    contentType;
    public ContentId contentId;
    public String  name;
    public String  title;
    public String  description;
    public String  image;
    public String  link;
    public boolean enabled;
    public String  resultCode;
    public Date    date;

    /**
     * Creates a new local like of type "item", enabled and dated now. resultCode stays null here,
     * and canLike calls equals on it.
     */
    public Like(ContentId contentId)
    {
        this.contentType = "item";
        this.contentId = contentId;

        this.enabled = true;
        this.date = new Date();
    }

    /**
     * Delegates with a null ContentId, then builds the id from the required object_id and
     * object_domain. This has to come after the delegation, because Java requires this() to be the
     * first statement.
     */
    public Like(JSONObject jsonObject) throws JSONException
    {
        this(null, jsonObject);

        contentId = new ContentId(jsonObject.getString("object_id"), jsonObject.getString("object_domain"));
    }

    public Like(ContentId contentId, JSONObject jsonObject) throws JSONException
    {
        this.contentId = contentId;
        this.contentType = jsonObject.getString("object_type");
        this.name = jsonObject.optString("name");
        this.title = jsonObject.optString("title");
        this.description = jsonObject.optString("description");
        // A missing "code" counts as "OK", so canLike is true unless the server reports
        // "OBJECT_NOT_LIKABLE".
        this.resultCode = jsonObject.optString("code", "OK");
        this.image = jsonObject.optString("image");
        this.link = jsonObject.optString("link");
        this.enabled = jsonObject.optBoolean("enabled", true);

        // A missing or zero date leaves date null. Otherwise seconds become milliseconds, so 5
        // becomes 5000.
        if(jsonObject.optLong("date", 0) != 0)
            this.date = new Date(jsonObject.getLong("date") * 1000);
    }

    public boolean canLike() { return !resultCode.equals("OBJECT_NOT_LIKABLE"); }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(contentType);
        dest.writeParcelable(contentId, flags);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(link);
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeString(resultCode);
        // A presence byte comes before the date, so the Parcel constructor reads a long only when
        // one was written.
        dest.writeByte((byte) (this.date != null ? 1 : 0));
        if(this.date != null)
            dest.writeLong(this.date.getTime());
    }

    public static final Parcelable.Creator<Like> CREATOR = new Parcelable.Creator<Like>()
    {

        @Override
        public Like createFromParcel(Parcel in)
        {

            return new Like(in);
        }

        @Override
        public Like[] newArray(int size)
        {

            return new Like[size];
        }
    };

    public Like(Parcel parcel)
    {
        super();

        this.contentType = parcel.readString();
        this.contentId = parcel.readParcelable(ContentId.class.getClassLoader());
        this.name = parcel.readString();
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.image = parcel.readString();
        this.link = parcel.readString();
        this.enabled = parcel.readByte() != 0;
        this.resultCode = parcel.readString();
        if(parcel.readByte() != 0)
            this.date = new Date(parcel.readLong());
    }

    public ContentId getId()
    {

        return contentId;
    }

    public String getDescription() { return description; }

    public Date getDate()
    {
        return date;
    }

    public String getImage()
    {

        return image;
    }

    public String getTitle()
    {

        return title;
    }

    public boolean isEnabled()
    {

        return enabled;
    }

    public void setEnabled(boolean enabled)
    {

        this.enabled = enabled;
    }
}
