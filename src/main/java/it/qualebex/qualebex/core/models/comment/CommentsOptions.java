/*
 * Holds what the reader may do with one item's comments: the base url and item id the caller
 * supplies, plus three permission flags read from the answer's response object. The value is
 * immutable and crosses screens as a Parcel.
 */
package it.qualebex.qualebex.core.models.comment;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * What the reader may do with the comments of an item, from the comment/options answer:
 * {"success": true, "response": {"can_read", "can_write", "can_answer"}}. A missing flag is false.
 */
public class CommentsOptions implements Parcelable
{

    public static final Creator<CommentsOptions> CREATOR = new Creator<CommentsOptions>()
    {
        @Override
        public CommentsOptions createFromParcel(Parcel source)
        {
            return new CommentsOptions(source);
        }

        @Override
        public CommentsOptions[] newArray(int size)
        {
            return new CommentsOptions[size];
        }
    };

    /**
     * Not read from the JSON; these come from the caller and travel with the flags.
     */
    private final String baseUrl;
    private final String contentId;
    private final boolean canRead;
    private final boolean canWrite;
    private final boolean canAnswer;

    public CommentsOptions(String baseUrl, String contentId, JSONObject json)
    {
        this.baseUrl = baseUrl;
        this.contentId = contentId;
        JSONObject response = json.optJSONObject("response");
        // A missing response object reads as an empty one, so every permission becomes false and
        // nothing throws.
        if (response == null)
            response = new JSONObject();
        // The "success" key is never read, so only the flags inside response decide.
        canRead = response.optBoolean("can_read", false);
        canWrite = response.optBoolean("can_write", false);
        canAnswer = response.optBoolean("can_answer", false);
    }

    public CommentsOptions(Parcel in)
    {
        baseUrl = in.readString();
        contentId = in.readString();
        canRead = in.readByte() != 0;
        canWrite = in.readByte() != 0;
        canAnswer = in.readByte() != 0;
    }

    public String getBaseUrl()
    {
        return baseUrl;
    }

    public String getContentId()
    {
        return contentId;
    }

    public boolean canRead()
    {
        return canRead;
    }

    public boolean canWrite()
    {
        return canWrite;
    }

    public boolean canAnswer()
    {
        return canAnswer;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeToParcel and the Parcel constructor must keep this order: two strings, then read,
        // write and answer as one byte each.
        dest.writeString(baseUrl);
        dest.writeString(contentId);
        dest.writeByte(canRead ? (byte) 1 : (byte) 0);
        dest.writeByte(canWrite ? (byte) 1 : (byte) 0);
        dest.writeByte(canAnswer ? (byte) 1 : (byte) 0);
    }
}
