/*
 * First stage of the plain login chain. When "success" is true, it stores a UserModel built from
 * "response" in the UserLoginCallback's userModels[0] and requests the user details with its
 * token, continuing in BrowserDataListener. Otherwise the server's description goes to the
 * callback's errorListener. Request failures are left to CoreDefaultErrorResponseListener, since
 * no onError is overridden here.
 */
package it.qualebex.qualebex.dataControllers;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User data{@link CoreResponseListener} on login callback, then requests the user details
 */

public class UserDetailsLoginListener extends CoreDefaultErrorResponseListener {

    public final UserLoginCallback userControllerCallback;

    public UserDetailsLoginListener(UserLoginCallback callback, CoreController.ParsedResponse parsedResponse) {
        super(parsedResponse);

        this.userControllerCallback = callback;
    }

    @Override
    public void onSuccess(Object object) throws JSONException {

        JSONObject response = (JSONObject) object;

        if (response.optBoolean("success")) {

            userControllerCallback.userModels[0] = new UserModel(response.getJSONObject("response"));
            // userModels[0] must be set before this request because BrowserDataListener reads its
            // token for the user data call.
            userControllerCallback.controller.rest.getUserDetails(userControllerCallback.userModels[0].getToken(), new BrowserDataListener(this));
        } else
            userControllerCallback.errorListener.onError(response.getString("description"));
    }
}
