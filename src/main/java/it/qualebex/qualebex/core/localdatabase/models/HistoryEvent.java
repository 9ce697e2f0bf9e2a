/*
 * Models one user-history event as a subject, an action and a JSON payload, stamped with its
 * creation time in milliseconds, which also serves as the table's primary key. Static factory
 * methods build the payload for each kind of event and return null when JSON building fails.
 * toDbRow writes an event as a row, the Cursor constructor reads one back, getWhereContition
 * selects that row by its timestamp, and toJSON renders the event as a JSON object.
 */
package it.qualebex.qualebex.core.localdatabase.models;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.models.ContentId;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryEvent {
    public static final String TABLE_NAME = "history";
    /**
     * created_at is the integer primary key; the payload is stored as JSON text in the value
     * column.
     */
    public static final String CREATE_TABLE = "CREATE TABLE "
            + TABLE_NAME + " ("
            + getIdName() + " integer primary key,"
            + "subject text not null,"
            + "action text not null,"
            + "value text not null)";
    /**
     * Column list for queries; the Cursor constructor looks columns up by name, so it does not
     * rely on this order.
     */
    public static final String[] COLUMNS = {getIdName(), "subject", "action", "value"};

    public long createdAt;
    public String subject;
    public String action;
    public JSONObject value;

    public HistoryEvent(String subject, String action, JSONObject value) {
        this.subject = subject;
        this.action = action;
        this.createdAt = System.currentTimeMillis();
        this.value = value;
    }

    /**
     * Expects the cursor to be on a row carrying all four columns; a value column that is not
     * valid JSON throws JSONException.
     */
    public HistoryEvent(Cursor cursor) throws JSONException {
        this.subject = cursor.getString(cursor.getColumnIndex("subject"));
        this.action = cursor.getString(cursor.getColumnIndex("action"));
        this.value = new JSONObject(cursor.getString(cursor.getColumnIndex("value")));
        this.createdAt = cursor.getLong(cursor.getColumnIndex(getIdName()));
    }

    /**
     * Converts a content id to {"id": ..., "domain": ...}, the shape shared by the like, open and
     * view payloads below.
     */
    public static JSONObject contentIdToJson(ContentId id) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id.getId());
        json.put("domain", id.getDomain());
        return json;
    }

    public static String getIdName() {
        return "created_at";
    }

    @Nullable
    public static HistoryEvent onAddDislike(String tag) {
        JSONObject value = new JSONObject();

        try {
            value.put("dislike_tag", tag);
        } catch (JSONException e) {
            return null;
        }

        return new HistoryEvent("ITEM", "ADD_DISLIKE", value);
    }

    @Nullable
    public static HistoryEvent onAddLike(ContentId articleId) {
        JSONObject value = new JSONObject();

        try {
            value.put("item", contentIdToJson(articleId));
        } catch (JSONException e) {
            return null;
        }

        return new HistoryEvent("ITEM", "ADD_LIKE", value);
    }

    @Nullable
    public static HistoryEvent onOpenChannel(String channelId) {
        JSONObject value = new JSONObject();

        try {
            value.put("name", channelId);
        } catch (JSONException e) {
            return null;
        }

        return new HistoryEvent("CHANNEL", "OPEN", value);
    }

    @Nullable
    public static HistoryEvent onReadArticle(ContentId articleId) {
        JSONObject value = new JSONObject();

        try {
            value.put("item", contentIdToJson(articleId));
        } catch (JSONException e) {
            return null;
        }

        return new HistoryEvent("ITEM", "OPEN", value);
    }

    @Nullable
    public static HistoryEvent onReadArticleFromNotification(ContentId articleId) {
        JSONObject value = new JSONObject();

        try {
            value.put("item", contentIdToJson(articleId));
        } catch (JSONException e) {
            return null;
        }

        return new HistoryEvent("ITEM", "OPEN_FROM_NOTIFICATION", value);
    }

    @Nullable
    public static HistoryEvent onRemoveDislike(String tag) {
        JSONObject value = new JSONObject();

        try {
            value.put("dislike_tag", tag);
        } catch (JSONException e) {
            return null;
        }

        return new HistoryEvent("ITEM", "REMOVE_DISLIKE", value);
    }

    @Nullable
    public static HistoryEvent onRemoveLike(ContentId articleId) {
        JSONObject value = new JSONObject();

        try {
            value.put("item", contentIdToJson(articleId));
        } catch (JSONException e) {
            return null;
        }

        return new HistoryEvent("ITEM", "REMOVE_LIKE", value);
    }

    @Nullable
    public static HistoryEvent onViewHomeArticles(List<ContentId> articleIds) {
        JSONObject value = new JSONObject();

        try {
            JSONArray articles = new JSONArray();

            for (ContentId current : articleIds) {
                articles.put(contentIdToJson(current));
            }

            value.put("items", articles);
        } catch (JSONException e) {
            return null;
        }

        return new HistoryEvent("ITEM", "VIEW", value);
    }

    /**
     * Builds a selection such as "created_at=12345" that matches this event's row; it depends on
     * createdAt equalling the stored key.
     */
    public String getWhereContition() {
        StringBuilder sb = new StringBuilder();
        sb.append("created_at=").append(createdAt);
        return sb.toString();
    }

    /**
     * Serializes the payload to a string and includes created_at, so the inserted row is keyed on
     * the event's own timestamp rather than an auto-assigned id.
     */
    public ContentValues toDbRow() {
        ContentValues cv = new ContentValues();

        cv.put("subject", subject);
        cv.put("action", action);
        cv.put("value", value.toString());
        cv.put("created_at", createdAt);

        return cv;
    }

    @Nullable
    public JSONObject toJSON() {
        try {
            JSONObject object = new JSONObject();

            object.put("created_at", createdAt);
            object.put("subject", subject);
            object.put("action", action);
            object.put("value", value);

            return object;
        } catch (JSONException e) {
            return null;
        }
    }
}
