/*
 * Reads a user from a JSON object, or a list of users from a JSON array, filling gaps with
 * defaults, and carries users between components as a Parcelable. The JSON constructor resolves
 * fallbacks in field order, which matters because title falls back to name and avatar to image
 * after those are set. writeToParcel and the Parcel constructor must list the eight fields in the
 * same order, with the flag stored as a single byte.
 */
package it.qualebex.qualebex.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * User.java - a user as lists and feeds show it: {"id", "name", "title", "image", "avatar",
 * "has_picture", "city", "zone"}. "name" and "title" stand in for each other, "avatar" defaults to
 * "image".
 */
public class User implements Parcelable {

    private final String id;
    private final String name;
    private final String title;
    private final String image;
    private final String avatar;
    private final boolean has_picture;
    private final String city;
    private final String zone;

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator() {

        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Missing strings become "", a missing flag false.
     */
    public User(JSONObject json) {

        id = json.optString("id", "");
        // For example, {"title": "Rome"} gives name "Rome" and then title "Rome", {"name": "Ann"}
        // gives name and title "Ann", and neither key gives "" for both. json must not be null.
        name = json.optString("name", json.optString("title", ""));
        title = json.optString("title", name);
        image = json.optString("image", "");
        // {"image": "a.png"} without an avatar key gives avatar "a.png".
        avatar = json.optString("avatar", image);
        // optBoolean also accepts the texts "true" and "false"; any other value gives false.
        has_picture = json.optBoolean("has_picture", false);
        city = json.optString("city", "");
        zone = json.optString("zone", "");
    }

    public User(Parcel in) {

        id = in.readString();
        name = in.readString();
        title = in.readString();
        image = in.readString();
        avatar = in.readString();
        // Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
        has_picture = in.readByte() != 0;
        city = in.readString();
        zone = in.readString();
    }

    /**
     * getList(JSONArray array) - one user for each object of the array, in order.
     */
    public static List<User> getList(JSONArray array) throws JSONException {

        // getJSONObject throws JSONException for an element that is not an object, so one bad
        // element fails the whole list; an empty array gives an empty list.
        List<User> users = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            users.add(new User(array.getJSONObject(i)));
        }
        return users;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isHasPicture() {
        return has_picture;
    }

    public String getCity() {
        return city;
    }

    public String getZone() {
        return zone;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Write order must mirror the Parcel constructor.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(avatar);
        dest.writeByte(has_picture ? (byte) 1 : (byte) 0);
        dest.writeString(city);
        dest.writeString(zone);
    }
}
