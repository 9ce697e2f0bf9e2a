/*
 * Middle stage of the model login chain. It keeps a UserModel of the whole user details response
 * in userModels[1] and its "browser" object in browserData[0], both in arrays owned by the
 * ModelLoginCallback. It then requests the user data with the token of userModels[0] and continues
 * in CustomSessionListener. Errors report the localized server error to the callback.
 */
package it.qualebex.qualebex.dataControllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User and browser data{@link CoreResponseListener} on user details request callback
 */

public class ModelBrowserListener extends CoreResponseListener {

    public final ModelLoginCallback parentListener;

    public ModelBrowserListener(ModelLoginCallback parentListener) {
        super();

        this.parentListener = parentListener;
    }

    @Override
    public void onSuccess(Object object) throws JSONException {

        JSONObject response = (JSONObject) object;
        // userModels[1] holds the details model, kept apart from the login model in userModels[0]
        // whose token is used for the next request.
        parentListener.userModels[1] = new UserModel(response.getJSONObject("response"));
        // A missing "response" throws JSONException before either slot is written, while a missing
        // "browser" stores null.
        parentListener.browserData[0] = response.getJSONObject("response").optJSONObject("browser");

        parentListener.controller.rest.getUserData(parentListener.userModels[0].getToken(), new CustomSessionListener(this));
    }

    @Override
    public void onError(VolleyError error) {
        ModelLoginCallback callback = parentListener;
        callback.callback.onError(callback.controller.getView().getContext().getString(R.string.server_error));
    }
}
