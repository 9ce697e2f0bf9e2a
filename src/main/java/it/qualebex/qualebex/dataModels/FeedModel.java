/*
 * Parses one feed entry from JSON into fields that are mostly final, resolving type, action and
 * community model into enums and building nested User, FeedModel, Attributes, event info,
 * Attachment and Reaction objects. Only subscribed, commentsCount and reaction change afterwards,
 * through setters. Parcelling writes the original JSON and then those three values; fromParcel
 * parses the JSON again and overwrites them, so everything else is always rebuilt from the JSON.
 */
package it.qualebex.qualebex.dataModels;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.content.details.Attributes;
import it.qualebex.qualebex.core.models.usercontent.Attachment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FeedModel.java - one entry of the followed-news feed, of a user's activity, or of a
 * subscription list (what can be followed). Keys: "id", "domain", "name", "title", "label",
 * "description", "content", "image", "video", "avatar", "has_picture", "author", "action"
 * (publish|comment|subscribe|item), "type" {"name"} (see getFeedType), "model" {"name"} (as
 * ContentDetails), "user" and "source" (User), "object" (the FeedModel the entry is about),
 * "destination" {"object_id", "description"}, "attributes" (as ContentDetails), "attachments"
 * [{"mime_type", "uri"}], "comments", "reaction" {"reactions", "reaction"}, "date" (epoch s),
 * "created_at" (yyyy-MM-dd'T'HH:mm:ss, defaults to date), "subscribed", "not_subscribable",
 * "data" {"id"}.
 */
public class FeedModel implements Parcelable {

    /**
     * Matched by typeOf against the lowercase constant name, so "ub_user" gives UB_USER.
     */
    public enum FeedType {
        AREA, CHANNEL, COMMENT, ITEM, TAG, UB_USER, USER, ZONE
    }

    /**
     * Matched by actionOf against the constant name ignoring case, e.g. "Publish" gives PUBLISH.
     */
    public enum FeedAction {
        COMMENT, ITEM, PUBLISH, SUBSCRIBE
    }

    /**
     * Chosen by modelOf from the community model names; CONTENT covers every other name.
     */
    public enum FeedModelType {
        CONTENT, EVENT, PRODUCT, DISCUSSION
    }

    /**
     * Held as received and never updated by the setters, which is why the three mutable values are
     * parcelled separately.
     */
    private final JSONObject json;
    private final String id;
    private final String domain;
    private final String name;
    private final String title;
    private final String label;
    private final String description;
    private final String content;
    private final String image;
    private final String video;
    private final String avatar;
    private final boolean hasPicture;
    private final String author;
    private final String typeName;
    private final FeedType feedType;
    private final FeedAction feedAction;
    private final FeedModelType feedModel;
    private final User user;
    private final User sourceUser;
    private final FeedModel object;
    private final ContentId contentId;
    private final String dataId;
    private final String destinationCommentId;
    private final String destinationDescription;
    private final Attributes attributes;
    private final FeedEventInfo eventInfo;
    private final ArrayList<Attachment> attachments;
    private final Date date;
    private final Date created;
    private final boolean notSubscribable;
    /**
     * Mutable, unlike the fields above; starts from "subscribed" and is changed by setIsSubscribe.
     */
    private boolean subscribed;
    private int commentsCount;
    private Reaction reaction;

    /**
     * createFromParcel yields null when fromParcel cannot parse the stored JSON.
     */
    public static final Parcelable.Creator<FeedModel> CREATOR = new Parcelable.Creator() {

        public FeedModel createFromParcel(Parcel in) {
            return FeedModel.fromParcel(in);
        }

        public FeedModel[] newArray(int size) {
            return new FeedModel[size];
        }
    };

    /**
     * Missing strings become "", missing objects null (user, source, object, attributes, event
     * info, reaction); a missing or unknown type is ITEM, action ITEM, model CONTENT.
     */
    public FeedModel(JSONObject json) throws JSONException {

        this.json = json;
        id = json.optString("id", "");
        domain = json.optString("domain", "");
        name = json.optString("name", "");
        title = json.optString("title", "");
        label = json.optString("label", "");
        description = json.optString("description", "");
        content = json.optString("content", "");
        image = json.optString("image", "");
        video = json.optString("video", "");
        avatar = json.optString("avatar", "");
        hasPicture = json.optBoolean("has_picture", false);

        JSONObject type = json.optJSONObject("type");
        typeName = type != null ? type.optString("name", "") : "";
        feedType = typeOf(typeName);
        feedAction = actionOf(json.optString("action", ""));
        JSONObject model = json.optJSONObject("model");
        feedModel = modelOf(model != null ? model.optString("name", "") : "");

        JSONObject userJson = json.optJSONObject("user");
        user = userJson != null ? new User(userJson) : null;
        JSONObject sourceJson = json.optJSONObject("source");
        sourceUser = sourceJson != null ? new User(sourceJson) : null;
        JSONObject objectJson = json.optJSONObject("object");
        // Parsed by this same constructor, so a JSONException in the nested entry fails the outer
        // one too. Its id and domain then form contentId, the domain falling back to this entry's
        // when empty: object {"id":"7"} in an entry of domain "x" gives ("7", "x").
        object = objectJson != null ? new FeedModel(objectJson) : null;
        // Falls back to the user's name, or "" when there is no user object.
        author = json.optString("author", user != null ? user.getName() : "");

        // The content is the object the entry is about, else the entry itself.
        contentId = object != null
                ? new ContentId(object.getId(), object.getDomain().isEmpty() ? domain : object.getDomain())
                : new ContentId(id, domain);

        JSONObject data = json.optJSONObject("data");
        // Unlike the other strings, dataId stays null when "data" or its "id" is missing.
        dataId = data != null ? data.optString("id", null) : null;
        JSONObject destination = json.optJSONObject("destination");
        destinationCommentId = destination != null ? destination.optString("object_id", "") : "";
        destinationDescription = destination != null ? destination.optString("description", "") : "";

        JSONArray attributesJson = json.optJSONArray("attributes");
        if (attributesJson != null) {
            attributes = new Attributes(attributesJson);
            // The event details read the attribute values by their names ("Via", "Dal", ...).
            JSONObject values = new JSONObject();
            // getJSONObject and getString throw when an attribute lacks a "model" object with a
            // "name", failing the whole entry; two attributes with the same name leave the later
            // value.
            for (int i = 0; i < attributesJson.length(); i++) {
                JSONObject attribute = attributesJson.getJSONObject(i);
                values.put(attribute.getJSONObject("model").getString("name"), attribute.optString("value", ""));
            }
            // Built whenever attributes exist, whatever feedModel is, so non-event entries get
            // event info too.
            eventInfo = new FeedEventInfo(values);
        } else {
            attributes = null;
            eventInfo = null;
        }

        // Always a list, empty when the key is missing, so getMediaCount never sees null.
        attachments = new ArrayList<>();
        JSONArray attachmentsJson = json.optJSONArray("attachments");
        if (attachmentsJson != null) {
            for (int i = 0; i < attachmentsJson.length(); i++) {
                attachments.add(new Attachment(attachmentsJson.getJSONObject(i)));
            }
        }

        // Seconds times 1000 as a long gives milliseconds, e.g. 5 gives 5000; a missing date gives
        // 0 ms.
        date = new Date(json.optLong("date", 0) * 1000);
        Date createdAt = date;
        try {
            // A missing "created_at" parses "" and throws, leaving created equal to date. Parsing
            // uses the device's default time zone, and text after the seconds is ignored by
            // DateFormat.parse.
            createdAt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY).parse(json.optString("created_at", ""));
        } catch (ParseException ignored) {
        }
        created = createdAt;

        subscribed = json.optBoolean("subscribed", false);
        notSubscribable = json.optBoolean("not_subscribable", false);
        // Read from "comments" as a number; a missing key gives 0.
        commentsCount = json.optInt("comments", 0);
        JSONObject reactionJson = json.optJSONObject("reaction");
        reaction = reactionJson != null ? new Reaction(reactionJson) : null;
    }

    /**
     * The JSON is parcelled with the state changed since, and parsed again.
     */
    static FeedModel fromParcel(Parcel in) {

        // The parse sets subscribed, commentsCount and reaction from the JSON; the values read
        // next overwrite them with the state at parcelling time, in the order writeToParcel wrote
        // them.
        try {
            FeedModel feed = new FeedModel(new JSONObject(in.readString()));
            feed.subscribed = in.readByte() != 0;
            feed.commentsCount = in.readInt();
            // A reaction written as null comes back null.
            feed.reaction = in.readParcelable(Reaction.class.getClassLoader());
            return feed;
        } catch (JSONException e) {
            // On a JSONException only a debug log is left and null is returned.
            Log.d("FeedModel", String.format("Failed to read FeedModel %s", e.getLocalizedMessage()));
            return null;
        }
    }

    /**
     * getFeedType(FeedType type) - the type name the API uses, e.g. ZONE gives "zone".
     */
    public static String getFeedType(FeedType type) {
        // Locale.ROOT keeps the result the same on every device; under a Turkish locale ITEM would
        // become "ıtem" and typeOf would no longer find it.
        return type.name().toLowerCase(Locale.ROOT);
    }

    private static FeedType typeOf(String name) {
        for (FeedType type : FeedType.values()) {
            // Case is ignored on both sides, so "Zone" gives ZONE; an empty or unknown name
            // reaches the ITEM fallback.
            if (getFeedType(type).equalsIgnoreCase(name)) return type;
        }
        return FeedType.ITEM;
    }

    private static FeedAction actionOf(String name) {
        for (FeedAction action : FeedAction.values()) {
            if (action.name().equalsIgnoreCase(name)) return action;
        }
        // Fallback for empty or unknown actions; ITEM is also a real action name.
        return FeedAction.ITEM;
    }

    /**
     * The community model names of ContentDetails, singular or plural; any other is CONTENT.
     */
    private static FeedModelType modelOf(String name) {
        // A String switch matches exactly and with case, so "evento community" falls to CONTENT.
        switch (name) {
            case "Evento Community":
            case "Eventi Community":
                return FeedModelType.EVENT;
            case "Annuncio Community":
            case "Annunci Community":
                return FeedModelType.PRODUCT;
            case "Discussione Community":
            case "Discussioni Community":
                return FeedModelType.DISCUSSION;
            default:
                return FeedModelType.CONTENT;
        }
    }

    public String getId() {
        return id;
    }

    public String getDomain() {
        return domain;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isHasPicture() {
        return hasPicture;
    }

    /**
     * The author's name: "author", else the user's name.
     */
    public String getAuthor() {
        return author;
    }

    public String getTypeName() {
        return typeName;
    }

    public FeedType getFeedType() {
        return feedType;
    }

    /**
     * The type that picks the API calls of the entry's menu; the same as getFeedType.
     */
    public FeedType getFeedApi() {
        return feedType;
    }

    public FeedAction getFeedAction() {
        return feedAction;
    }

    public FeedModelType getFeedModel() {
        return feedModel;
    }

    public User getUser() {
        return user;
    }

    public User getSourceUser() {
        return sourceUser;
    }

    public String getSourceUserId() {
        // Empty string rather than null when there is no "source".
        return sourceUser != null ? sourceUser.getId() : "";
    }

    public String getSourceUserName() {
        return sourceUser != null ? sourceUser.getName() : "";
    }

    public FeedModel getObject() {
        return object;
    }

    public ContentId getContentId() {
        return contentId;
    }

    public String getDataId() {
        return dataId;
    }

    public String getDestinationCommentId() {
        return destinationCommentId;
    }

    public String getDestinationDescription() {
        return destinationDescription;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public FeedEventInfo getEventInfo() {
        return eventInfo;
    }

    public ArrayList<Attachment> getAttachments() {
        // The live list, not a copy; changes by the caller show here and in getMediaCount.
        return attachments;
    }

    public int getMediaCount() {
        // Counts this entry's attachments only, not those of the nested object.
        return attachments.size();
    }

    public Date getDate() {
        return date;
    }

    public Date getCreated() {
        return created;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        // Changes the field only, not the stored JSON; writeToParcel sends it separately.
        this.commentsCount = commentsCount;
    }

    public Reaction getReaction() {
        return reaction;
    }

    public void setReaction(Reaction reaction) {
        // May be set to null; writeToParcel and fromParcel carry null through.
        this.reaction = reaction;
    }

    public boolean isSubscribe() {
        return subscribed;
    }

    public void setIsSubscribe(boolean subscribed) {
        // Like the other setters, leaves the stored JSON unchanged.
        this.subscribed = subscribed;
    }

    public boolean isNotSubscribable() {
        return notSubscribable;
    }

    @Override
    public int describeContents() {

        // 0 because nothing in the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Read back by fromParcel in the same order.
        dest.writeString(json.toString());
        // The boolean goes as one byte, 1 or 0, read back as != 0.
        dest.writeByte(subscribed ? (byte) 1 : (byte) 0);
        dest.writeInt(commentsCount);
        // Last write; fromParcel reads it last, with Reaction's class loader.
        dest.writeParcelable(reaction, flags);
    }
}
