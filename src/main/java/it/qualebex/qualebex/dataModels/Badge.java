/*
 * Parses badge JSON objects into immutable badges, and getList maps a JSON array to a list of
 * them. getImage returns the "on" or "off" image URL depending on the enabled flag.
 */
package it.qualebex.qualebex.dataModels;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Badge implements BadgeListItem {
    private final int id;
    private final String title;
    private final String category;
    private final String imageOn;
    private final String imageOff;
    private final boolean enabled;

    public Badge(JSONObject items) {
        this.id = items.optInt("id");
        this.title = items.optString("title");
        // optJSONObject returns null for a missing key, so a badge without "category" or "image"
        // objects throws NullPointerException here.
        this.category = items.optJSONObject("category").optString("title");
        this.imageOn = items.optJSONObject("image").optString("on");
        this.imageOff = items.optJSONObject("image").optString("off");
        this.enabled = items.optBoolean("enabled");
    }

    /**
     * Throws JSONException if any array element is not a JSON object, so the whole list fails, not
     * just that element.
     */
    public static ArrayList<Badge> getList(JSONArray items) throws JSONException {
        ArrayList<Badge> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            list.add(new Badge(items.getJSONObject(i)));
        }
        return list;
    }

    public String getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return enabled ? imageOn : imageOff;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
