/*
 * Second stage of the Google token sign-in chain. It stores the "browser" object of the user
 * details response in the browserData array owned by TokenUserLoginListener. It then requests the
 * user data with the token in userModels[0] and continues in a GoogleSessionListener. Errors send
 * the localized server error to the TokenLoginCallback's callback.
 */
package it.qualebex.qualebex.dataControllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Browser data{@link CoreResponseListener} on Google signin callback
 */

public class GoogleBrowserListener extends CoreResponseListener {

    public final TokenUserLoginListener parentListener;

    public GoogleBrowserListener(TokenUserLoginListener parentListener) {
        super();

        this.parentListener = parentListener;
    }

    @Override
    public void onSuccess(Object object) throws JSONException {

        JSONObject response = (JSONObject) object;
        // A missing "response" throws JSONException, while a missing "browser" stores null.
        parentListener.browserData[0] = response.getJSONObject("response").optJSONObject("browser");

        parentListener.userControllerCallback.controller.rest.getUserData(parentListener.userModels[0].getToken(), new GoogleSessionListener(this));
    }

    @Override
    public void onError(VolleyError error) {
        TokenLoginCallback callback = parentListener.userControllerCallback;
        callback.callback.onError(callback.controller.getView().getContext().getString(R.string.server_error));
    }
}
