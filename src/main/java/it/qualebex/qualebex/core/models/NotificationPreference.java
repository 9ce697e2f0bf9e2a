/*
 * Holds one notification preference read from JSON: a fixed id and a disabled flag that
 * setDisabled can change.
 */
package it.qualebex.qualebex.core.models;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPreference
{
    public static final String ID_GLOBAL = "global";

    public final String id;
    public boolean disabled;

    public NotificationPreference(JSONObject jsonObject) throws JSONException
    {
        this.id = jsonObject.getString("id");
        jsonObject.optString("name");
        jsonObject.optString("title");
        // rank and disabled are read with strict getters. JSON that lacks either key, or holds a
        // non-numeric rank, throws JSONException. The name, title and rank values are not kept.
        jsonObject.getInt("rank");
        this.disabled = jsonObject.getBoolean("disabled");
    }

    public String getId()
    {
        return id;
    }

    public boolean isDisabled()
    {

        return disabled;
    }

    public void setDisabled(boolean disabled)
    {

        this.disabled = disabled;
    }
}
