/*
 * First stage of the Facebook sign-in chain. When "success" is true, it builds a UserModel from
 * "response", stores it in userModels[0] and requests the user details with its token, continuing
 * in FacebookBrowserListener. The caller supplies the userModels and browserData arrays, and the
 * later stages read and fill them. Otherwise the server's description goes to the
 * ModelsLoginCallback's callback.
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
 * User data{@link CoreResponseListener} on Facebook signin callback
 */

public class FacebookUserLoginListener extends CoreDefaultErrorResponseListener {

    public final ModelsLoginCallback userControllerCallback;

    public final UserModel[] userModels;

    public final JSONObject[] browserData;

    public FacebookUserLoginListener(ModelsLoginCallback callback, CoreController.ParsedResponse parsedResponse, UserModel[] userModels, JSONObject[] browserData) {
        super(parsedResponse);

        this.userControllerCallback = callback;
        this.userModels = userModels;
        this.browserData = browserData;
    }

    @Override
    public void onSuccess(Object object) throws JSONException {

        JSONObject response = (JSONObject) object;

        // optBoolean treats a missing "success" as false, so such responses take the else branch,
        // where a missing "description" throws JSONException.
        if (response.optBoolean("success")) {

            userModels[0] = new UserModel(response.getJSONObject("response"));
            userControllerCallback.controller.rest.getUserDetails(userModels[0].getToken(), new FacebookBrowserListener(this));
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
