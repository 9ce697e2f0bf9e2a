/*
 * First stage of the Google token sign-in chain. When "success" is true, it stores a UserModel
 * built from "response" in userModels[0] and requests the user details, continuing in
 * GoogleBrowserListener. The userModels and browserData arrays come from the caller, and the later
 * stages read and fill them. Otherwise the server's description goes to the TokenLoginCallback's
 * callback.
 */
package it.qualebex.qualebex.dataControllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User data{@link CoreResponseListener} on Google token signin callback
 */

public class TokenUserLoginListener extends CoreDefaultErrorResponseListener {

    public final TokenLoginCallback userControllerCallback;

    public final UserModel[] userModels;

    public final JSONObject[] browserData;

    public TokenUserLoginListener(TokenLoginCallback callback, CoreController.ParsedResponse parsedResponse, UserModel[] userModels, JSONObject[] browserData) {
        super(parsedResponse);

        this.userControllerCallback = callback;
        this.userModels = userModels;
        this.browserData = browserData;
    }

    @Override
    public void onSuccess(Object object) throws JSONException {

        JSONObject response = (JSONObject) object;

        // optBoolean treats a missing "success" as false, and the else branch then throws
        // JSONException if "description" is missing.
        if (response.optBoolean("success")) {

            userModels[0] = new UserModel(response.getJSONObject("response"));

            // The token is read straight from the response JSON, not from the model just stored,
            // while the later Google stages use userModels[0].getToken().
            userControllerCallback.controller.rest.getUserDetails(response.getJSONObject("response").optString("token"), new GoogleBrowserListener(this));
        } else
            userControllerCallback.callback.onError(response.getString("description"));
    }

    @Override
    public void onError(VolleyError error) {
        // The error's own message is preferred, and the localized server error is used only when
        // that message is null.
        if (error.getMessage() != null) {
            userControllerCallback.callback.onError(error.getMessage());
        } else {
            userControllerCallback.callback.onError(userControllerCallback.controller.getView().getContext().getString(R.string.server_error));
        }
    }
}
