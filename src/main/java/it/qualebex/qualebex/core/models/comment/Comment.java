/*
 * Models one comment and its reply tree. It is built from an API JSON object, from a comment the
 * signed-in user has just posted, or from a Parcel when passed between screens. Replies live in
 * subComments, and each reply knows the name of the author it answers; the like state and the
 * ignore flag change after building, while identity fields stay final. Writing and reading the
 * Parcel must keep the same field order, and replies go through the same CREATOR, so the whole
 * tree travels at once.
 */
package it.qualebex.qualebex.core.models.comment;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.dataModels.UserModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * A comment of an item (an "objects" entry of comment/list). Keys: "id", "parent_id" (absent, empty
 * or "0" for a top-level comment), "content", "author" (CommentAuthor), "domain", "object_id" and
 * "object_title" (the commented item), "likes", "created_at" (yyyy-MM-dd'T'HH:mm:ss), "ignored"
 * (the author is on the reader's ignore list). The reader's own like comes from the reactions call.
 */
public class Comment implements Parcelable
{

    public static final Creator<Comment> CREATOR = new Creator<Comment>()
    {
        @Override
        public Comment createFromParcel(Parcel source)
        {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size)
        {
            return new Comment[size];
        }
    };

    private final String id;
    /**
     * Null for a top-level comment; otherwise the id of the comment answered.
     */
    private final String parentId;
    private String content;
    private final CommentAuthor author;
    /**
     * Never read from the API JSON; it is set only when the posting constructor creates a reply or
     * addSubComment adds one.
     */
    private String parentAuthorName;
    private final String domain;
    private final String contentId;
    private final String contentTitle;
    private final Date created;
    /**
     * Starts false on every path except the Parcel one; the reader's like is set afterwards.
     */
    private boolean liked;
    private int likesCount;
    private boolean ignored;
    /**
     * Filled through addSubComments, addSubComment or the Parcel; getSubComments hands out this
     * list itself.
     */
    private final List<Comment> subComments = new ArrayList<>();

    public Comment(JSONObject json)
    {
        id = json.optString("id", "");
        String parent = json.optString("parent_id", "");
        // Examples: "12" stays "12", while an absent key, "", "0" or the text "null" all give
        // null, making the comment top-level.
        parentId = parent.isEmpty() || parent.equals("0") || parent.equals("null") ? null : parent;
        content = json.optString("content", "");
        JSONObject authorJson = json.optJSONObject("author");
        // A missing author object still builds an author with empty fields, so getAuthorName never
        // meets a null author.
        author = new CommentAuthor(authorJson != null ? authorJson : new JSONObject());
        // Unlike the other strings, a missing domain stays null.
        domain = json.optString("domain", null);
        contentId = json.optString("object_id", "");
        contentTitle = json.optString("object_title", "");
        likesCount = json.optInt("likes", 0);
        ignored = json.optBoolean("ignored", false);

        // If created_at is missing or unreadable, the comment is dated to the moment it was
        // parsed.
        Date date = new Date();
        try
        {
            // The pattern names no zone, so the text is read in the device's default time zone.
            date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY).parse(json.optString("created_at", ""));
        }
        catch (ParseException ignoredError)
        {
        }
        created = date;
    }

    /**
     * A comment just written by the signed-in user, as the server accepted it with the given id.
     * A reply takes the domain of the comment it answers.
     */
    public Comment(UserModel user, String text, String id, String contentId, Comment parent)
    {
        this.id = id;
        // A null parent makes a top-level comment with no domain and an empty content title.
        this.parentId = parent != null ? parent.getId() : null;
        this.parentAuthorName = parent != null ? parent.getAuthorName() : null;
        this.content = text;
        this.author = new CommentAuthor(user);
        this.domain = parent != null ? parent.getDomain() : null;
        this.contentId = contentId;
        this.contentTitle = parent != null ? parent.getContentTitle() : "";
        // likesCount starts at 0 and liked at false, since nothing has reacted yet.
        this.created = new Date();
    }

    public Comment(Parcel in)
    {
        id = in.readString();
        parentId = in.readString();
        content = in.readString();
        author = in.readParcelable(CommentAuthor.class.getClassLoader());
        parentAuthorName = in.readString();
        domain = in.readString();
        contentId = in.readString();
        contentTitle = in.readString();
        created = new Date(in.readLong());
        liked = in.readByte() != 0;
        likesCount = in.readInt();
        ignored = in.readByte() != 0;
        // The list is read with CREATOR, so each reply rebuilds its own replies in turn.
        in.readTypedList(subComments, CREATOR);
    }

    public String getId()
    {
        return id;
    }

    public String getParentId()
    {
        return parentId;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public CommentAuthor getAuthor()
    {
        return author;
    }

    public String getAuthorName()
    {
        return author.getName();
    }

    public String getParentAuthorName()
    {
        return parentAuthorName;
    }

    public void setParentAuthorName(String parentAuthorName)
    {
        this.parentAuthorName = parentAuthorName;
    }

    public String getDomain()
    {
        return domain;
    }

    public String getContentId()
    {
        return contentId;
    }

    public String getContentTitle()
    {
        return contentTitle;
    }

    public Date getCreated()
    {
        return created;
    }

    public boolean getLiked()
    {
        return liked;
    }

    public void setLiked(boolean liked)
    {
        this.liked = liked;
    }

    /**
     * Sets the reader's like and moves the count by delta (1 on a like, -1 on an unlike).
     */
    public void setLiked(boolean liked, int delta)
    {
        this.liked = liked;
        // Example: with 4 likes, setLiked(true, 1) gives 5, and setLiked(false, -1) then gives 4
        // again.
        this.likesCount += delta;
    }

    public int getLikesCount()
    {
        return likesCount;
    }

    public boolean isIgnored()
    {
        return ignored;
    }

    public void setIgnored(boolean ignored)
    {
        this.ignored = ignored;
    }

    public List<Comment> getSubComments()
    {
        return subComments;
    }

    /**
     * Unlike addSubComment, this leaves the parentAuthorName of each added comment unchanged.
     */
    public void addSubComments(List<Comment> comments)
    {
        subComments.addAll(comments);
    }

    public void addSubComment(Comment comment, String parentAuthorName)
    {
        comment.setParentAuthorName(parentAuthorName);
        subComments.add(comment);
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
        dest.writeString(parentId);
        dest.writeString(content);
        dest.writeParcelable(author, flags);
        dest.writeString(parentAuthorName);
        dest.writeString(domain);
        dest.writeString(contentId);
        dest.writeString(contentTitle);
        // Stored as epoch milliseconds, so the Parcel constructor rebuilds the same instant.
        dest.writeLong(created.getTime());
        dest.writeByte(liked ? (byte) 1 : (byte) 0);
        dest.writeInt(likesCount);
        dest.writeByte(ignored ? (byte) 1 : (byte) 0);
        dest.writeTypedList(subComments);
    }
}
