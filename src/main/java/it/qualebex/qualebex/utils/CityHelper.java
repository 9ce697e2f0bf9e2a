/*
 * Reads the cities.json asset: read loads and parses it, the static getters return its "prefixes"
 * and "towns" lists, and an instance keeps a map from town name to province for lookups. Each
 * static call reads and parses the asset again. JSON errors come out as IOException, so callers
 * handle one exception type.
 */
package it.qualebex.qualebex.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Towns with their province and the international phone prefixes, read from the app's asset
 * cities.json.
 */
public class CityHelper {

    public static final String CITIES_ASSET = "cities.json";

    /** Upper-case town name to province code. */
    public final HashMap<String, String> provinces = new HashMap<>();

    public CityHelper(JSONObject cities) throws JSONException {
        // A missing "towns" array, or a town without a name or province, throws JSONException and
        // no instance is made.
        JSONArray towns = cities.getJSONArray("towns");
        for (int i = 0; i < towns.length(); i++) {
            JSONObject town = towns.getJSONObject(i);
            // Names are stored in upper case under Locale.ITALY, matching the lookup; a name
            // listed twice keeps the later province.
            provinces.put(town.getString("name").toUpperCase(Locale.ITALY), town.getString("province"));
        }
    }

    /**
     * Null when the asset cannot be read.
     */
    public static CityHelper newInstance(Context context) {
        try {
            return new CityHelper(read(context));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * The prefixes as shown to the user, e.g. "+39".
     */
    public static ArrayList<String> getPrefixList(Context context) throws IOException {
        ArrayList<String> prefixes = new ArrayList<>();
        try {
            JSONArray list = read(context).getJSONArray("prefixes");
            for (int i = 0; i < list.length(); i++) {
                prefixes.add(list.getString(i));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return prefixes;
    }

    public static ArrayList<String> getTowns(Context context) throws IOException {
        ArrayList<String> names = new ArrayList<>();
        try {
            JSONArray towns = read(context).getJSONArray("towns");
            for (int i = 0; i < towns.length(); i++) {
                // Names keep the case and order of the file.
                names.add(towns.getJSONObject(i).getString("name"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return names;
    }

    /**
     * The province code of a town, whatever its case, or "" for an unknown town or null.
     */
    public String getProvinceForCity(String city) {
        if (city == null) {
            return "";
        }
        // Trimmed and upper-cased the same way as the stored keys, so " roma" and "Roma" find the
        // same entry.
        String province = provinces.get(city.trim().toUpperCase(Locale.ITALY));
        return province != null ? province : "";
    }

    public static JSONObject read(Context context) throws IOException {
        // Try-with-resources closes the asset stream also when reading or parsing fails.
        try (InputStream in = context.getAssets().open(CITIES_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4 KB chunks until read returns -1, then decodes all bytes as UTF-8 at
            // once, so a multi-byte character split across chunks stays whole.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
