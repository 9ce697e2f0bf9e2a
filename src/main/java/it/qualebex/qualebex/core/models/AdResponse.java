/*
 * Describes one ad slot delivered by the server: its id, type, markup, position and display flags.
 * The JSON constructor fills the fields from a server object, while the Parcel constructor and
 * writeToParcel move the same fields between components. getFormat turns the stored size text back
 * into a list of values.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponse implements Parcelable {

    public static final Creator<AdResponse> CREATOR = new Creator<AdResponse>() {

        @Override
        public AdResponse createFromParcel(Parcel source) {
            return new AdResponse(source);
        }

        @Override
        public AdResponse[] newArray(int size) {
            return new AdResponse[size];
        }
    };
    public String id;
    public String type;
    public String html;
    public String impression;
    public int index;
    public int placement;
    public boolean render;
    public boolean preload;
    public boolean locked;
    public String adUnitId;
    /**
     * Kept as text and re-parsed by getFormat, so it defaults to "" rather than null.
     */
    public String size = "";

    // Constructors

    public AdResponse(JSONObject data) {
        // id, index and placement are required; a missing one throws, the error is only logged,
        // and the object keeps whatever was assigned before it. For example, without "index", id,
        // type and impression are set, but html stays null and render stays false instead of its
        // usual default of true.
        try {
            id = data.getString("id");
            type = data.optString("type", "");

            // type is read first so this check works; for that ad type impression stays null.
            if (!isOutbrain())
                impression = data.optString("impression", "");

            index = data.getInt("index");
            placement = data.getInt("placement");
            render = data.optBoolean("render", true);

            html = data.optString("html", "");

            preload = data.optBoolean("preload", false);

            // Any JSON value is stored through toString, so the array [300,250] is kept as the
            // text "[300,250]".
            if (data.has("size"))
                size = data.opt("size").toString();

            // The nested "data" object supplies the ad unit id only for this type; otherwise
            // adUnitId stays null.
            if (type.equalsIgnoreCase("adex") && data.has("data")) {
                adUnitId = data.optJSONObject("data").optString("ad_unit_id", null);
            }

            locked = data.optBoolean("lock", false);
        } catch (JSONException e) {
            Log.d(getClass().getSimpleName(), String.format("Failed to deserialize Ad response %s", e.getLocalizedMessage()));
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side breaks
     * the other.
     */
    public AdResponse(Parcel in) {
        this.index = in.readInt();
        this.placement = in.readInt();
        this.impression = in.readString();
        this.html = in.readString();
        this.type = in.readString();
        this.render = in.readByte() != 0;
        this.preload = in.readByte() != 0;
        this.locked = in.readByte() != 0;
        this.size = in.readString();
        this.id = in.readString();
        this.adUnitId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Getters

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Keeps, in order, only the elements that parse as Integer or String and drops the rest, so
     * "[320,"fluid",1.5]" gives [320, "fluid"]. An empty or non-array size gives an empty list.
     */
    public List<Object> getFormat() {
        List<Object> list = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(size);

            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = null;

                if (jsonArray.get(i) instanceof Integer) {
                    object = jsonArray.getInt(i);
                } else if (jsonArray.get(i) instanceof String) {
                    object = jsonArray.getString(i);
                } else {
                    continue;
                }

                list.add(object);
            }
        } catch (JSONException e) {
        }

        return list;
    }

    public String getHtml() {
        return html;
    }

    public String getId() {
        return id;
    }

    public String getImpression() {
        return impression;
    }

    public int getIndex() {
        return index;
    }

    public int getPlacement() {
        return placement;
    }

    // Methods

    public boolean isAdmob() {
        // Case-insensitive match on the same type string that decides whether the JSON constructor
        // reads the ad unit id.
        return type != null && type.equalsIgnoreCase("adex");
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isOutbrain() {
        return type != null && type.equalsIgnoreCase("outbrain");
    }

    public boolean isRender() {
        return render;
    }

    public boolean needsPreload() {
        return preload;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeInt(this.placement);
        dest.writeString(this.impression);
        dest.writeString(this.html);
        dest.writeString(this.type);
        dest.writeByte(this.render ? (byte) 1 : (byte) 0);
        dest.writeByte(this.preload ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeString(this.size);
        dest.writeString(this.id);
        dest.writeString(this.adUnitId);
    }
}
