/*
 * Final stage of the Facebook sign-in chain. It adds the token of userModels[0], the fixed type
 * "oauth_facebook" and the browser object stored by FacebookBrowserListener to the user data
 * response. It then hands a UserModel built from it to the ModelsLoginCallback's callback. An
 * absent response object and request failures both report the localized server error.
 */
package it.qualebex.qualebex.dataControllers;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link CoreResponseListener} user data session on Facebook oauth callback
 */

public class FacebookSessionListener extends CoreResponseListener {

    public final FacebookBrowserListener parentListener;

    public FacebookSessionListener(FacebookBrowserListener parentListener) {

        super();

        this.parentListener = parentListener;
    }

    @Override
    public void onSuccess(Object object) {

        JSONObject response = ((JSONObject) object).optJSONObject("response");

        // When "response" is absent or not an object, the server error is reported.
        if (response != null) {

            try {
                response.put("token", parentListener.parentListener.userModels[0].getToken());
                response.put("type", "oauth_facebook");
                // If browserData[0] is null, org.json's put drops the "browser" key instead of
                // storing a value.
                response.put("browser", parentListener.parentListener.browserData[0]);
            } catch (JSONException e) {
                // A failed put is only logged, and the UserModel is still created from the partly
                // updated response.
                Log.d(FacebookSessionListener.class.getSimpleName(), String.format("Failed to update user session %s", e.getLocalizedMessage()));
            }

            parentListener.parentListener.userControllerCallback.callback.onSuccess(new UserModel(response));
        } else {
            // onError does not read its argument, so null is passed.
            onError(null);
        }
    }

    @Override
    public void onError(VolleyError error) {
        ModelsLoginCallback callback = parentListener.parentListener.userControllerCallback;
        callback.callback.onError(callback.controller.getView().getContext().getString(R.string.server_error));
    }
}
