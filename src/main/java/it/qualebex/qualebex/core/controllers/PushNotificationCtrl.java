/*
 * Keeps three kinds of notification state: a local on/off flag stored in preferences under
 * NOTIFICATIONS_ENABLED, a map of per-type NotificationPreference objects, and the newsletter
 * setting on the server. Enable, disable and fetch each come in two steps. The one-argument form
 * waits for getToken(callback), then calls the two-argument form with the string returned by
 * getToken(). That form asks FirebaseMessaging for its registration token and hands it, with the
 * callback, to a token listener that finishes the work. Newsletter calls go straight to rest with
 * the session token.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.firebase.messaging.FirebaseMessaging;

import app.callbacks2.DisableAllNotificationsTokenListener;
import app.callbacks2.DisableNotificationsTokenListener;
import app.callbacks2.EditNotificationPreferenceTokenListener;
import app.callbacks2.FetchNotificationPreferencesTokenListener;
import listeners.EnableNotificationsTokenListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.NotificationPreference;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationCtrl extends UICtrl {

    /**
     * Keyed by preference type, such as "global"; read by isNotificationPreferenceEnabled and
     * enableGlobalNotifications, so a type not in the map counts as disabled.
     */
    public final Map<String, NotificationPreference> notificationPreferences
            = new HashMap<>();
    /**
     * Built from the same view, so it reads and writes the same NOTIFICATIONS_ENABLED flag as the
     * static isEnabled.
     */
    public final PreferencesCtrl preferencesCtrl;

    public PushNotificationCtrl(VolleyUi view) {
        super(view);
        preferencesCtrl = new PreferencesCtrl(view);
    }

    /**
     * Static so the flag can be read from just a Context, without a view; it is false until
     * something has stored true.
     */
    public static boolean isEnabled(Context context) {
        return new PreferencesCtrl(context)
                .getSharedPreferences()
                .getBoolean("NOTIFICATIONS_ENABLED", false);
    }

    public final void setNotificationsEnabled(final boolean enabled) {
        // commit() writes the flag before returning, so a later isEnabled on this or another
        // PreferencesCtrl sees the new value.
        preferencesCtrl.getEditor().putBoolean("NOTIFICATIONS_ENABLED", enabled).commit();
    }

    //DISABLE
    public void disableNotifications(final CoreController.ParsedResponse<Void> callback) {
        // The flag is cleared first, before the token request, so the local state reads disabled
        // even if the server step later fails.
        setNotificationsEnabled(false);
        getToken(
            new CoreController.ParsedResponse<String>() {
                @Override
                public void onSuccess(String item) {
                    String token = getToken();
                    // The string from getToken() goes in as the email argument of the two-argument
                    // overload.
                    disableNotifications(token, callback);
                }
                @Override
                public void onError(String message) {
                    callback.onError(message);
                }
            }
        );
    }

    public void disableNotifications(final String email, final CoreController.ParsedResponse<Void> callback) {
        setNotificationsEnabled(false);
        // Clears the flag again, so callers that go straight to this overload get the same local
        // state; the listener receives this controller to finish the request.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
            new DisableNotificationsTokenListener(this, callback, email)
        );
    }

    public void disableNotificationsIfNeeded(final String email, final CoreController.ParsedResponse<Void> callback) {
        // The flag is left unchanged here; only when it is set does the request go out, otherwise
        // the callback succeeds at once with null.
        if (isEnabled()) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                new DisableAllNotificationsTokenListener(this, callback, email)
            );
        } else {
            callback.onSuccess(null);
        }
    }

    //ENABLE
    public void enableNotifications(final CoreController.ParsedResponse<Void> callback) {
        // Sets the flag before the token request, mirroring disableNotifications.
        setNotificationsEnabled(true);
        getToken(new CoreController.ParsedResponse<String>() {
                @Override
                public void onSuccess(String item) {
                    String token = getToken();
                    // Again the getToken() string fills the email parameter of the overload.
                    enableNotifications(token, callback);
                }

                @Override
                public void onError(String message) {
                    callback.onError(message);
                }
            }
        );
    }

    public void enableNotifications(final String email, final CoreController.ParsedResponse<Void> callback) {
        setNotificationsEnabled(true);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
            new EnableNotificationsTokenListener(this, callback, email)
        );
    }

    public void enableNotificationsIfNeeded(final CoreController.ParsedResponse<Void> callback) {
        // Re-registers only when the stored flag is already true; for example, after a fresh
        // install the flag defaults to false and this just reports success.
        if (isEnabled()) {
            enableNotifications(callback);
        } else {
            callback.onSuccess(null);
        }
    }

    //FETCH NOTIFICATIONS PREFERENCES
    public void fetchNotificationPreferences(final CoreController.ParsedResponse<Void> callback) {
        // Unlike enable and disable, fetching does not touch the local flag.
        getToken(new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String item) {
                String token = getToken();
                fetchNotificationPreferences(token, callback);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    public void fetchNotificationPreferences(final String email, final CoreController.ParsedResponse<Void> callback) {
        // The token listener receives this controller, giving it access to
        // notificationPreferences.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                new FetchNotificationPreferencesTokenListener(this, callback, email)
        );
    }

    //GLOBAL NOTIFICATION
    public void enableGlobalNotifications(final boolean enabled, final CoreController.ParsedResponse<Void> callback) {
        // The local "global" preference is flipped straight away so isGlobalEnabled reflects the
        // request before the server replies; it is set again after the token arrives.
        final NotificationPreference preference =
                notificationPreferences.get("global");
        if (preference != null) {
            preference.setDisabled(!enabled);
        }
        getToken(new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String item) {
                String token = getToken();
                final NotificationPreference preference =
                        notificationPreferences.get("global");
                if (preference != null) {
                    preference.setDisabled(!enabled);
                }
                // Passes the session token and the requested state to
                // EditNotificationPreferenceTokenListener once FirebaseMessaging supplies its
                // token.
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                        new EditNotificationPreferenceTokenListener(PushNotificationCtrl.this, callback, token, enabled)
                );
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    //NEWS LETTER
    public void getNewsLetter(final CoreController.ParsedResponse<Boolean> callback) {
        // The session token identifies the user; the reply arrives as a JSONObject.
        String token = getToken();

        CoreResponseListener listener = new CoreResponseListener() {
            @Override
            public void onSuccess(Object data) {
                JSONObject response = (JSONObject)data;
                Log.d("PushNotificationCtrl", response.toString());

                boolean success = response.optBoolean("success");
                if (success) {
                    // The envelope's inner "response" object holds the setting; if it is missing,
                    // the callback is never called.
                    response = response.optJSONObject("response");
                    if (response != null) {
                        // optBoolean gives false when "newsletter" is absent, so a missing field
                        // reads as unsubscribed.
                        callback.onSuccess(response.optBoolean("newsletter"));
                    }
                } else {
                    // On success false the server's "description" text becomes the error message.
                    String description = response.optString("description");
                    callback.onError(description);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Falls back to the localized error_loading text when Volley gives no message.
                if (error.getMessage() == null) {
                    callback.onError(getView().getContext().getString(R.string.error_loading));
                } else {
                    callback.onError(error.getMessage());
                }
            }
        };

        rest.getNewsLetter(token, listener);
    }

    public void setNewsLetter(int status, final CoreController.ParsedResponse<String> callback) {
        String token = getToken();
        HashMap<String,String> requestParams = new HashMap<>();
        // The int is sent as text; for example, status 1 is sent as newsletter "1".
        requestParams.put("newsletter", String.valueOf(status));

        CoreResponseListener listener = new CoreResponseListener() {
            @Override
            public void onSuccess(Object data) throws JSONException {
                // This endpoint's reply arrives as a raw String, so it is parsed by hand; a
                // non-JSON body throws JSONException.
                String response = (String)data;
                Log.d("setNewsLetter", response);

                JSONObject result = new JSONObject(response);
                boolean success = result.optBoolean("success");
                if (success) {
                    // The caller receives the literal "success", not any text from the server.
                    callback.onSuccess("success");
                } else {
                    String description = result.optString("description");
                    callback.onError(description);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (error.getMessage() == null) {
                    callback.onError(getView().getContext().getString(R.string.error_loading));
                } else {
                    callback.onError(error.getMessage());
                }
            }
        };

        rest.setNewsLetter(token, requestParams, listener);
    }

    //CHECK
    public boolean isEnabled() {
        // Instance version of the static isEnabled, reading through the controller's own
        // PreferencesCtrl.
        return preferencesCtrl.getSharedPreferences().getBoolean("NOTIFICATIONS_ENABLED", false);
    }

    public boolean isGlobalEnabled() {
        return isNotificationPreferenceEnabled("global");
    }

    public boolean isNotificationPreferenceEnabled(String type) {
        NotificationPreference preference = notificationPreferences.get(type);
        // A stored preference is enabled when it is not marked disabled.
        if (preference != null) {
            return !preference.isDisabled();
        }
        // Unknown types, including any looked up before the map is filled, report false.
        return false;
    }
}
