/*
 * Defines one parcelable tooltip step: anchor geometry, title and description resource ids, an
 * info text, a version and an id. Its parcel constructor must read fields in the exact order
 * writeToParcel writes them. toJson turns a step into a completion record with name, version, done
 * flag and timestamp, which TooltipData and fromJson read back.
 */
package it.qualebex.qualebex.ui.tooltip;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TooltipStep implements Parcelable {

    /**
     * Built from the view when the step is constructed and parcelled as a nested Parcelable.
     */
    public final TooltipAnchor anchor;
    @StringRes
    public int title;
    @StringRes
    public int description;
    /**
     * Counter text such as "1 / 4", shown as the subtitle or info line.
     */
    public String info;
    public String version;
    public String id;

    public TooltipStep(String id, final View view, @StringRes final int title, @StringRes final int description, final String info, final String version) {
        this.anchor = new TooltipAnchor(view);
        this.title = title;
        this.description = description;
        this.info = info;
        this.version = version;
        this.id = id;
    }

    /**
     * Reads in writeToParcel's order: anchor, title, description, info, version, id. Changing one
     * side without the other shifts every later field.
     */
    public TooltipStep(Parcel in) {
        anchor = in.readParcelable(TooltipAnchor.class.getClassLoader());
        title = in.readInt();
        description = in.readInt();
        info = in.readString();
        version = in.readString();
        id = in.readString();
    }

    public static final Creator<TooltipStep> CREATOR = new Creator<TooltipStep>() {
        @Override
        public TooltipStep createFromParcel(Parcel in) {
            return new TooltipStep(in);
        }

        @Override
        public TooltipStep[] newArray(int size) {
            return new TooltipStep[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(anchor, flags);
        dest.writeInt(title);
        dest.writeInt(description);
        dest.writeString(info);
        dest.writeString(version);
        dest.writeString(id);
    }

    /**
     * JSON written by toJson is read from "nameValuePairs"; otherwise Gson maps name, version,
     * date and done from the top level of the JSON.
     */
    public static TooltipData fromJson(@NonNull final String dataAsJson) {
        try {
            JSONObject object = new JSONObject(dataAsJson);
            // Records written by toJson always carry this wrapper key.
            if (object.has("nameValuePairs")) {
                return new TooltipData(object);
            }
        } catch (JSONException ignored) {

        }
        // Gson maps JSON keys to field names, so a top-level "isDone" key would leave done false.
        Gson json = new Gson();
        return json.fromJson(dataAsJson, TooltipData.class);
    }

    public static String toJson(final TooltipStep step) {
        // The date is formatted as month/day/year with 24-hour time, for example 03/15/2024
        // 14:05:09 style text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ITALY);
        Date currentTime = new Date();

        JSONObject json = new JSONObject();
        try {
            json.put("name", step.id);
            json.put("version", step.version);
            // Every record produced here is marked done.
            json.put("isDone", true);
            json.put("date", simpleDateFormat.format(currentTime));
        } catch (JSONException ignored) {

        }

        Gson gson = new Gson();
        // Gson serialises the JSONObject reflectively, which wraps the values under
        // "nameValuePairs"; the readers depend on this.
        return gson.toJson(json);
    }

    /**
     * Completion record read back from stored JSON; it is parcelled as name, version, date, then
     * done as a single byte.
     */
    public static class TooltipData implements Parcelable {
        public String name;
        public String version;
        public String date;
        public boolean done;

        public TooltipData(Parcel in) {
            name = in.readString();
            version = in.readString();
            date = in.readString();
            done = in.readByte() != 0;
        }

        public TooltipData(JSONObject json) {
            // Gson writes the JSONObject's internal map under "nameValuePairs"
            JSONObject nameValuePairs = null;
            try {
                nameValuePairs = json.getJSONObject("nameValuePairs");
            } catch (JSONException ignored) {

            }
            // Without the wrapper, every field keeps its default of null or false. Missing keys
            // inside it become "" or false.
            if (nameValuePairs != null) {
                name = nameValuePairs.optString("name", "");
                version = nameValuePairs.optString("version", "");
                date = nameValuePairs.optString("date", "");
                done = nameValuePairs.optBoolean("isDone", false);
            }
        }

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }

        public String getDate() {
            return date;
        }

        public boolean isDone() {
            return done;
        }

        public static final Creator<TooltipData> CREATOR = new Creator<TooltipData>() {
            @Override
            public TooltipData createFromParcel(Parcel in) {
                return new TooltipData(in);
            }

            @Override
            public TooltipData[] newArray(int size) {
                return new TooltipData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(version);
            dest.writeString(date);
            dest.writeByte((byte) (done ? 1 : 0));
        }
    }
}
