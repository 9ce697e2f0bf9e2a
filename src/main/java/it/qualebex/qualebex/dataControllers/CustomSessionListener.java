/*
 * Final stage of the model login chain. It takes the user data response and adds the token of
 * userModels[0], the callback's session type and the browser object stored by
 * ModelBrowserListener. It then hands a UserModel built from the result to the
 * ModelLoginCallback's callback. A missing response object and a failed request both end in the
 * localized server error.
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
 * {@link CoreResponseListener} user data session with the session type of the callback
 */

public class CustomSessionListener extends CoreResponseListener {

    public final ModelBrowserListener parentListener;

    public CustomSessionListener(ModelBrowserListener parentListener) {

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
                response.put("type", parentListener.parentListener.type);
                // If browserData[0] is null, org.json's put removes the "browser" key instead of
                // storing a value.
                response.put("browser", parentListener.parentListener.browserData[0]);
            } catch (JSONException e) {
                // A failed put is only logged, and the UserModel is still built from whatever keys
                // were added.
                Log.d(CustomSessionListener.class.getSimpleName(), String.format("Failed to update user session %s", e.getLocalizedMessage()));
            }

            parentListener.parentListener.callback.onSuccess(new UserModel(response));
        } else {
            // onError ignores its argument, so null is enough here.
            onError(null);
        }
    }

    @Override
    public void onError(VolleyError error) {
        ModelLoginCallback callback = parentListener.parentListener;
        callback.callback.onError(callback.controller.getView().getContext().getString(R.string.server_error));
    }
}
