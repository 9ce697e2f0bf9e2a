/*
 * Handles the user details response in the plain login chain. It stores the response's "browser"
 * object in browserData[0] of the UserLoginCallback, then requests the user data with the token
 * that UserDetailsLoginListener saved in userModels[0], handing itself to a
 * UserDataResponseListener. A failed request sends the localized server error to the callback's
 * errorListener.
 */
package it.qualebex.qualebex.dataControllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Browser data{@link CoreResponseListener} on user details callback, then requests the user data
 */

public class BrowserDataListener extends CoreResponseListener {

    public final UserDetailsLoginListener loginListener;

    public BrowserDataListener(UserDetailsLoginListener loginListener) {
        super();

        this.loginListener = loginListener;
    }

    @Override
    public void onSuccess(Object object) throws JSONException {

        JSONObject response = (JSONObject) object;
        // optJSONObject stores null when "browser" is missing or not an object, but a missing
        // "response" throws JSONException.
        loginListener.userControllerCallback.browserData[0] = response.getJSONObject("response").optJSONObject("browser");

        UserLoginCallback callback = loginListener.userControllerCallback;
        callback.controller.rest.getUserData(callback.userModels[0].getToken(), new UserDataResponseListener(this));
    }

    @Override
    public void onError(VolleyError error) {
        UserLoginCallback callback = loginListener.userControllerCallback;
        callback.errorListener.onError(callback.controller.getView().getContext().getString(R.string.server_error));
    }
}
