/*
 * Parses avatar choices: getList makes one Avatar per array element, in order, and selected starts
 * false for the grid to toggle.
 */
package it.qualebex.qualebex.dataModels;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Avatar.java - an avatar a user can choose for the profile: {"id", "link"} (the image url).
 * selected marks the one picked in the grid.
 */
public class Avatar {

    private final String id;
    private final String link;
    public boolean selected;

    public Avatar(JSONObject json) {
        // Missing keys give "" instead of failing.
        id = json.optString("id", "");
        link = json.optString("link", "");
    }

    public static List<Avatar> getList(JSONArray array) throws JSONException {
        List<Avatar> avatars = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws if an element is not an object, so one bad element fails the
            // whole list.
            avatars.add(new Avatar(array.getJSONObject(i)));
        }
        return avatars;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }
}
