/*
 * Represents one notification from the server, parsed from JSON and then parceled for use
 * elsewhere. The constructor reads the plain fields, converts timestamps from seconds to
 * milliseconds, and maps the "action" string to an integer type code. It also reads the optional
 * "source" and "destination" objects, where a source user's avatar can replace image. Source and
 * destination values are not written to the parcel, so after a round trip they are null and
 * getSourceImage falls back to image.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification implements Parcelable
{

    public final String id;
    public final String name;
    public final String title;
    public final String description;
    public String  image;
    public boolean hasPicture;
    public final String link;
    public final ContentId contentId;
    public final Date date;
    public final Date notifiedAt;
    public boolean read;

    public String sourceUserName;
    public String sourceImage;
    public String sourceUserId;
    public String destinationCommentId;
    public String destinationDescription;
    public int    type   = 0;
    public final String domain;

    public Notification(JSONObject jsonObject) throws JSONException
    {
        this.id = jsonObject.optString("id");
        this.name = jsonObject.optString("name");
        this.title = jsonObject.optString("title");
        this.domain = jsonObject.optString("object_domain");

        this.description = jsonObject.optString("description");
        this.image = jsonObject.optString("image");
        this.link = jsonObject.optString("link");
        // A missing "date" or "notified_at" reads as 0, which gives a Date at the epoch rather
        // than null. This lets writeToParcel call getTime on both.
        this.date = new Date(jsonObject.optLong("date") * 1000);
        this.notifiedAt = new Date(jsonObject.optLong("notified_at") * 1000);
        // Any nonzero "read_at" marks the notification as read.
        this.read = jsonObject.optInt("read_at", 0) != 0;
        // object_id and object_domain are required here, and getString throws JSONException when
        // either is missing.
        this.contentId = new ContentId(jsonObject.getString("object_id"), jsonObject.getString("object_domain"));

        // A missing action counts as "item_notification". The codes are: item_notification 0,
        // comment_reaction 1, comment_reply 2, user_subscribe 3, item_reaction 4, item_comment 5.
        // An unknown action keeps the initial 0.
        String action = jsonObject.optString("action", "item_notification");

        if(action.equals("item_notification"))
            this.type = 0;
        else if(action.equals("comment_reaction"))
            this.type = 1;
        else if(action.equals("comment_reply"))
            this.type = 2;
        else if(action.equals("user_subscribe"))
            this.type = 3;
        else if(action.equals("item_reaction"))
            this.type = 4;
        else if(action.equals("item_comment"))
            this.type = 5;

        JSONObject source = jsonObject.optJSONObject("source");
        JSONObject destination = jsonObject.optJSONObject("destination");

        if (source != null)
        {
            this.sourceUserName = source.optString("title");
            this.sourceImage = source.optString("image");
            this.sourceUserId = source.optString("object_id");
        }

        if (destination != null)
        {
            this.destinationCommentId = destination.optString("object_id");
            this.destinationDescription = destination.optString("description");
        }

        // When source.data.user.avatar exists, its "has_picture" flag is taken and its required
        // "avatar" string replaces image. A missing "avatar" key throws JSONException. sourceImage
        // keeps the source's own "image".
        if (source != null)
        {
            JSONObject data = source.optJSONObject("data");
            if (data != null)
            {
                JSONObject user = data.optJSONObject("user");
                if (user != null)
                {
                    JSONObject avatar = user.optJSONObject("avatar");
                    if (avatar != null)
                    {
                        this.hasPicture = avatar.optBoolean("has_picture", false);
                        this.image = avatar.getString("avatar");
                    }
                }
            }
        }
        else
            this.hasPicture = false;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.image);
        dest.writeByte((byte) (this.hasPicture ? 1 : 0));
        dest.writeString(this.link);
        dest.writeParcelable(this.contentId, flags);
        dest.writeLong(this.date.getTime());
        dest.writeLong(this.notifiedAt.getTime());
        dest.writeByte((byte) (this.read ? 1 : 0));
        dest.writeInt(this.type);
        dest.writeString(this.domain);
    }

    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>()
    {

        @Override
        public Notification createFromParcel(Parcel in)
        {

            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size)
        {

            return new Notification[size];
        }
    };

    /**
     * Fields are read in the writeToParcel order. sourceUserName, sourceImage, sourceUserId and
     * the destination fields are not in the parcel and stay null.
     */
    public Notification(Parcel parcel)
    {

        super();
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.image = parcel.readString();
        this.hasPicture = parcel.readByte() != 0;
        this.link = parcel.readString();
        this.contentId = parcel.readParcelable(ContentId.class.getClassLoader());
        this.date = new Date(parcel.readLong());
        this.notifiedAt = new Date(parcel.readLong());
        this.read = parcel.readByte() != 0;
        this.type = parcel.readInt();
        this.domain = parcel.readString();
    }

    public ContentId getContentId()
    {

        return contentId;
    }

    public Date getDate()
    {

        return date;
    }

    public String getDescription()
    {

        return description;
    }

    public String getDestinationCommentId()
    {
        return destinationCommentId;
    }

    public String getDestinationDescription()
    {
        return destinationDescription;
    }

    public String getDomain() { return domain; }

    public String getImage()
    {

        return image;
    }

    public String getLink()
    {

        return link;
    }

    public String getSourceUserId()
    {
        return sourceUserId;
    }

    public String getSourceUserName()
    {
        return sourceUserName;
    }

    public String getSourceImage()
    {
        // Falls back to image when sourceImage is null. That happens when the JSON had no "source"
        // or when the object came from a parcel.
        return this.sourceImage != null ? this.sourceImage : this.image;
    }

    public String getTitle()
    {

        return title;
    }

    public int getType()
    {
        return type;
    }

    public boolean isHasPicture()
    {
        return hasPicture;
    }

    public boolean isRead()
    {

        return read;
    }

    public void setRead(boolean read)
    {

        this.read = read;
    }
}
