/*
 * Second half of UserCtrl.getUpdatedUserData: receives the user-details reply and merges it into
 * the account JSON from the first request. The merged object also gets the session user's email,
 * token and street number, and the "browser" object from this reply. The result becomes a
 * UserModel for the callback. A null first-reply object means the callback is never called.
 */
package it.qualebex.qualebex.core.controllers;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailsResponseListener extends CoreResponseListener {

    /**
     * The first reply's "response" object; it is changed in place by onSuccess.
     */
    public final JSONObject userJson;
    /**
     * Gives access to the session and, on error, to the view's context for the localized message.
     */
    public final UserCtrl controller;
    public final CoreController.ParsedResponse<UserModel> callback;

    public UserDetailsResponseListener(UserCtrl controller, CoreController.ParsedResponse<UserModel> callback,
                                       JSONObject jResponse) {
        this.controller = controller;
        this.callback = callback;
        userJson = jResponse;
    }

    @Override
    public void onSuccess(Object data) throws JSONException {
        JSONObject jData = (JSONObject) data;
        JSONObject jResponse;
        // A details reply without "response" throws JSONException before any merging.
        jResponse = jData.getJSONObject("response");
        // optJSONObject gives null when "browser" is absent or not an object.
        JSONObject browserData = jResponse.optJSONObject("browser");
        if (userJson != null) {
            try {
                UserModel user = controller.session.getUser();
                // Session values overwrite any same-named keys from the first reply; the street
                // number is stored under "number".
                userJson.put("email", user.getEmail());
                userJson.put("token", user.getToken());
                userJson.put("number", user.getStreetNumber());
                userJson.put("browser", browserData);
            } catch (JSONException e) {
                // A failed put is only logged, and the user is still built from whatever was
                // merged up to that point.
                Log.d(UserDetailsResponseListener.class.getSimpleName(), String.format("Failed to update user session %s", e.getLocalizedMessage()));
            }

            // Built and delivered only inside the null check, so a null userJson produces no
            // callback at all.
            UserModel user = new UserModel(userJson);
            callback.onSuccess(user);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // The caller gets the generic localized message; the Volley message is only logged.
        callback.onError(controller.getView().getContext().getString(R.string.error_loading));
        Log.d("getUserDetails", String.valueOf(error.getMessage()));
    }
}
