/*
 * Parses a push message's data payload with Gson and carries the result between components as a
 * Parcelable. Gson fills the fields by name, so the payload keys must be type and object, and
 * inside object type, type_url and type_id; the nested getters keep those underscored names. The
 * outer Parcel form embeds the object's own Parcel form, so the two write/read pairs must stay in
 * step with each other.
 */
package it.qualebex.qualebex.dataModels;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * NotificationEvent.java - the "data" payload of a push message: {"type": "news_published",
 * "object": {"type": "item", "type_url": "<item url>", "type_id": "<item id>"}}. It travels to
 * MainActivity as an intent extra.
 */
public class NotificationEvent implements Parcelable {

    private String type;
    private NotificationObject object;

    public static final Parcelable.Creator<NotificationEvent> CREATOR = new Parcelable.Creator() {

        public NotificationEvent createFromParcel(Parcel in) {
            return new NotificationEvent(in);
        }

        public NotificationEvent[] newArray(int size) {
            return new NotificationEvent[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes; the object is read with its class's loader, and an
     * object written as null comes back null.
     */
    public NotificationEvent(Parcel in) {

        type = in.readString();
        object = in.readParcelable(NotificationObject.class.getClassLoader());
    }

    /**
     * fromJson(String json) - the event of a JSON payload; null when the text is not an event.
     */
    public static NotificationEvent fromJson(String json) {

        // Besides malformed text, Gson returns null for null or empty input, and any JSON object
        // parses with absent keys left null, so callers check both the event and its fields.
        try {
            return new Gson().fromJson(json, NotificationEvent.class);
        } catch (JsonSyntaxException e) {
            Log.d("NotificationEvent", String.format("Gson failed %s", e.getLocalizedMessage()));
            return null;
        }
    }

    public String getType() {
        return type;
    }

    public NotificationObject getNotificationObject() {
        return object;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(type);
        // writeParcelable records the object's class name before its fields, which is how
        // readParcelable finds NotificationObject's CREATOR on the reading side.
        dest.writeParcelable(object, flags);
    }

    /**
     * The object the event is about: its type, url and id.
     */
    public static class NotificationObject implements Parcelable {

        private String type;
        private String type_url;
        private String type_id;

        public static final Parcelable.Creator<NotificationObject> CREATOR = new Parcelable.Creator() {

            public NotificationObject createFromParcel(Parcel in) {
                return new NotificationObject(in);
            }

            public NotificationObject[] newArray(int size) {
                return new NotificationObject[size];
            }
        };

        /**
         * Reads type, type_url and type_id in the same order writeToParcel writes them.
         */
        public NotificationObject(Parcel in) {

            type = in.readString();
            type_url = in.readString();
            type_id = in.readString();
        }

        public String getType() {
            return type;
        }

        public String getType_url() {
            return type_url;
        }

        public String getType_id() {
            return type_id;
        }

        @Override
        public int describeContents() {

            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeString(type);
            dest.writeString(type_url);
            dest.writeString(type_id);
        }
    }
}
