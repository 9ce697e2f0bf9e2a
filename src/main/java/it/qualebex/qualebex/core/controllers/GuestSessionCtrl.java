/*
 * Keeps a guest token for this device, keyed by its Android ID and cached in shared preferences
 * under "GUEST_TOKEN". Both getToken variants return the cached value at once. When nothing is
 * cached they start fetchGuestToken in the background with a no-op callback and still return null,
 * so only a later call sees the token. fetchGuestToken sends the device id to the REST
 * getGuestToken call. It stores the token only when the reply's "code" is "OK", and it builds
 * CoreDefaultErrorResponseListener around the caller's callback.
 */
package it.qualebex.qualebex.core.controllers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestSessionCtrl extends CoreController<APICtrl> {
    public final Context context;
    public final PreferencesCtrl preferences;

    public GuestSessionCtrl(VolleyUi view) {
        super(view, APICtrl.class);
        context = view.getContext();
        preferences = new PreferencesCtrl(view);
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // ANDROID_ID is read from Settings.Secure, which is why the HardwareIds lint is
        // suppressed; it is the only device identifier sent for the guest token.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getToken(VolleyUi view) {
        // This static form builds a new PreferencesCtrl, and on a miss a new GuestSessionCtrl, on
        // every call.
        String token = new PreferencesCtrl(view).getSharedPreferences().getString("GUEST_TOKEN", null);
        if (token == null){
            new GuestSessionCtrl(view).fetchGuestToken(null);
        }
        return token;
    }

    public void fetchGuestToken( @Nullable ParsedResponse<String> callback){
        // A null callback is swapped for an empty one, so the success path below can call it
        // without null checks.
        if (callback == null) {
            callback = new ParsedResponse<String>() {
                @Override
                public void onSuccess(String string) {

                }

                @Override
                public void onError(String error) {

                }
            };
        }
        // callback is reassigned above, so it is copied into an effectively final variable that
        // the anonymous listener can capture.
        ParsedResponse<String> finalCallback = callback;
        rest.getGuestToken(getDeviceId(context), new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                if ("OK".equals(response.getString("code"))) {
                    String token = response.getJSONObject("response").getString("token");
                    // commit() writes synchronously before the callback runs, so a getToken made
                    // from inside the callback already finds the stored token.
                    preferences.getEditor().putString("GUEST_TOKEN", token).commit();
                    finalCallback.onSuccess(token);
                } else {
                    // Any "code" other than "OK" reports the localized error_loading string, and
                    // nothing is stored.
                    finalCallback.onError(context.getString(R.string.error_loading));
                }
            }
        });
    }

    public String getToken() {
        String token = preferences.getSharedPreferences().getString("GUEST_TOKEN", null);
        if (token == null){
            fetchGuestToken(null);
        }
        return token;
    }
}
