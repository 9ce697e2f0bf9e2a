/*
 * Holds a user's position as two text values read from a JSON object, and moves it between
 * components either as a Parcel or as Gson JSON text. toJson and fromJson agree because Gson names
 * the properties after the fields latitude and longitude, the same keys the JSON constructor
 * reads. writeToParcel and the Parcel constructor agree by writing and reading latitude, then
 * longitude.
 */
package it.qualebex.qualebex.dataModels;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

/**
 * Gps.java - the user position: the "gps" object of a user, {"latitude": "..", "longitude": ".."}.
 * The values are kept as strings; callers parse them as doubles.
 */
public class Gps implements Parcelable {

    private final String latitude;
    private final String longitude;

    public static final Parcelable.Creator<Gps> CREATOR = new Parcelable.Creator() {

        public Gps createFromParcel(Parcel in) {
            return new Gps(in);
        }

        public Gps[] newArray(int size) {
            return new Gps[size];
        }
    };

    /**
     * A null object gives "" for both values.
     */
    public Gps(@Nullable JSONObject json) {

        // optString turns a missing key into "", and a number such as 45.46 into the text "45.46".
        latitude = json != null ? json.optString("latitude", "") : "";
        longitude = json != null ? json.optString("longitude", "") : "";
    }

    public Gps(Parcel in) {

        latitude = in.readString();
        longitude = in.readString();
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * fromJson(String json) convert a json string, as written by toJson, in model instance.
     */
    public static Gps fromJson(String json) {

        // Starts from the empty position, so text that Gson cannot parse, or that it reads as null
        // (for example empty text), still yields a Gps.
        Gps gps = new Gps((JSONObject) null);
        try {
            Gps parsed = new Gson().fromJson(json, Gps.class);
            if (parsed != null) gps = parsed;
        } catch (JsonSyntaxException e) {
            Log.d("Gps", String.format("Gson failed %s", e.getLocalizedMessage()));
        }
        return gps;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Write order must mirror the Parcel constructor: latitude, then longitude.
        dest.writeString(latitude);
        dest.writeString(longitude);
    }
}
