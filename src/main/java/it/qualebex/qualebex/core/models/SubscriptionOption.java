/*
 * Holds one sort option of the followed-news feed. The constructor builds it from the API JSON,
 * and Gson round-trips it for storage; checked marks the option the reader picked and is not part
 * of the API JSON.
 */
package it.qualebex.qualebex.core.models;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

/**
 * A sort option of the followed-news feed (subscription/options/sort): {"name", "title", "label",
 * "default", "disabled"}. The chosen one is kept in the session as JSON (toJson/fromJson).
 */
public class SubscriptionOption
{

    private final String name;
    private final String title;
    private final String label;
    private final boolean isDefault;
    private final boolean disabled;
    /**
     * Not final and not in the API JSON, so it starts false, and Gson stores it with the other
     * fields.
     */
    private boolean checked;

    /**
     * Missing strings become "", missing flags false.
     */
    public SubscriptionOption(JSONObject json)
    {
        name = json.optString("name", "");
        title = json.optString("title", "");
        label = json.optString("label", "");
        isDefault = json.optBoolean("default", false);
        disabled = json.optBoolean("disabled", false);
    }

    /**
     * A null or unreadable string gives null.
     */
    public static SubscriptionOption fromJson(String json)
    {
        try
        {
            // Gson fills fields by their Java names, not by the API keys: stored JSON has
            // "isDefault", not "default", so renaming a field loses stored values.
            return new Gson().fromJson(json, SubscriptionOption.class);
        }
        catch (JsonSyntaxException e)
        {
            Log.d("SubscriptionOption", String.format("Gson failed %s", e.getLocalizedMessage()));
            return null;
        }
    }

    public String toJson()
    {
        // Writes every field, checked included.
        return new Gson().toJson(this);
    }

    public String getName()
    {
        return name;
    }

    public String getTitle()
    {
        return title;
    }

    public String getLabel()
    {
        return label;
    }

    public boolean isDefault()
    {
        return isDefault;
    }

    public boolean isDisabled()
    {
        return disabled;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }
}
