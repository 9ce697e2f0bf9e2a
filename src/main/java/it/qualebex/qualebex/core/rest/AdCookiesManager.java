/*
 * Persists one cookie string in the default shared preferences and hands it back as a header map.
 * saveCookies copies a response's Set-Cookie entry into the stored Cookie key, replacing any
 * earlier value. getCookies returns that value under the Cookie key, or an empty map before
 * anything was saved, so a caller can merge the result straight into request headers.
 */
package it.qualebex.qualebex.core.rest;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class AdCookiesManager {

    public Context context;

    public AdCookiesManager(@NonNull Context context) {
        this.context = context;
    }

    public Map<String, String> getCookies() {
        Map<String, String> cookies = new HashMap<>();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String value = preferences.getString("Cookie", null);
        //put the value only if it exists
        if (value != null) {
            cookies.put("Cookie", value);
        }

        return cookies;
    }

    public void saveCookies(@NonNull Map<String, String> cookies) {
        //check if the cookie exists
        if (cookies.containsKey("Set-Cookie")) {
            String value = cookies.get("Set-Cookie");
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("Cookie", value);
            editor.apply();
        }
    }
}
