/*
 * Parses a JSON array of attribute entries into a map keyed by each entry's model name. Entries
 * with an empty value are dropped. The getters answer by name, with zero, empty or caller-given
 * defaults. The map travels through a Parcel as Serializable Attribute values.
 */
package it.qualebex.qualebex.core.models.content.details;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attributes implements Parcelable
{
    // <editor-fold desc="Fields">
    public static final Creator<Attributes> CREATOR = new Creator()
    {
        @Override
        public Attributes createFromParcel(Parcel in)
        {
            return new Attributes(in);
        }

        @Override
        public Attributes[] newArray(int size)
        {
            return new Attributes[size];
        }
    };
    /**
     * When two entries share a model name, the later one replaces the earlier.
     */
    public Map<String, Attribute> attributeMap;

    // </editor-fold>

    // <editor-fold desc="Public Methods">

    public Attributes(final JSONArray jsonArray) throws JSONException
    {
        this.attributeMap = new HashMap<>();

        for (int i = 0; i < jsonArray.length(); i++)
        {
            final Attribute attr = new Attribute(jsonArray.getJSONObject(i));

            // A missing "value" reads as "", so such entries are also skipped.
            if (!"".equals(attr.getStringValue()))
            {
                this.attributeMap.put(attr.name, attr);
            }
        }
    }

    public Attributes(final Parcel in)
    {
        this.attributeMap = new HashMap<>();
        // Fills the map written by writeToParcel, loading Attribute values with its class loader.
        in.readMap(this.attributeMap, Attribute.class.getClassLoader());
    }

    public int describeContents()
    {
        return 0;
    }

    public Attribute getByName(final String name)
    {
        return this.attributeMap.get(name);
    }

    /**
     * Returns the stored numeric value, or 0 when the name is absent.
     */
    public double getDoubleByName(final String name)
    {
        final Attribute attribute = this.attributeMap.get(name);

        if (attribute != null)
        {
            return attribute.numberValue;
        }

        return 0.0f;
    }

    public String getStringByName(final String name)
    {
        final Attribute attribute = this.attributeMap.get(name);

        if (attribute != null)
        {
            return attribute.getStringValue();
        }

        return "";
    }

    public boolean hasName(final String name)
    {
        return this.attributeMap.containsKey(name);
    }

    public double optDoubleByName(final String name, final double defaultValue)
    {
        // Only an absent name yields defaultValue; a present but non-numeric value yields 0,
        // because numberValue was parsed as 0.
        return this.hasName(name) ? this.getDoubleByName(name) : defaultValue;
    }

    public String optStringByName(final String name, final String defaultValue)
    {
        // Returns defaultValue when the name is absent or its stored string is null.
        if (this.hasName(name))
        {
            final String str = this.getStringByName(name);

            if (str != null)
            {
                return str;
            }
        }

        return defaultValue;
    }

    public void writeToParcel(final Parcel dest, final int flags)
    {
        // Works because Attribute is Serializable, which the map writer needs for its values.
        dest.writeMap(this.attributeMap);
    }

    // </editor-fold>

    // <editor-fold desc="Sub-Class">

    public static class Attribute implements Serializable
    {
        // <editor-fold desc="Fields">
        public final String name;
        public       double numberValue;
        public final String stringValue;
        // </editor-fold>

        // <editor-fold desc="Public Methods">

        public Attribute(final JSONObject jsonObject) throws JSONException
        {
            // Requires "id", "model.id", "model.name" and "model.type" to be present; any missing
            // one throws JSONException.
            final String id = jsonObject.getString("id");

            final JSONObject modelJson = jsonObject.getJSONObject("model");
            final String modelId = modelJson.getString("id");
            this.name = modelJson.getString("name");
            final String type = modelJson.getString("type");
            // Reads the same "value" both as text and as a number, so either getter can be used; a
            // non-numeric value gives 0.
            this.stringValue = jsonObject.optString("value", "");
            this.numberValue = jsonObject.optDouble("value", 0.0f);
        }

        // </editor-fold>

        // <editor-fold desc="Getters">
        public String getStringValue()
        {
            return this.stringValue;
        }

        // </editor-fold>
    }

    // </editor-fold>
}
