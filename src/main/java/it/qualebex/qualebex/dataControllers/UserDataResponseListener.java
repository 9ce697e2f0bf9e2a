/*
 * Handles the user-data reply at the end of a sign-in chain: it copies the token, type and browser
 * data from the state reachable through parent into the reply's "response" object, builds a
 * UserModel from it and hands that to the stored callback's onSuccess. A missing "response" object
 * or any network error is reported as the generic server_error string.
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
 * Obtain user data
 */
public class UserDataResponseListener extends CoreResponseListener {
    /**
     * parent.loginListener.userControllerCallback holds the sign-in state this listener reads: model, type,
     * browser data, callback and controller.
     */
    public final BrowserDataListener parent;

    public UserDataResponseListener(BrowserDataListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object data) {
        final JSONObject responseObj = (JSONObject) data;
        JSONObject userObj = responseObj.optJSONObject("response");
        // When "response" is absent, the generic server error is reported.
        if (userObj != null) {
            try {
                // Only the first elements of the shared arrays are read, so earlier stages must
                // have set them; a null model here throws NullPointerException.
                userObj.put("token", parent.loginListener.userControllerCallback.userModels[0].getToken());
                userObj.put("type", parent.loginListener.userControllerCallback.type);
                userObj.put("browser", parent.loginListener.userControllerCallback.browserData[0]);
            } catch (JSONException e) {
                // A failed put is only logged and the model is built anyway.
                Log.d(UserDataResponseListener.class.getSimpleName(),
                        String.format("Failed to update user session %s",
                                e.getLocalizedMessage()));
            }
            parent.loginListener.userControllerCallback.errorListener.onSuccess(new UserModel(userObj));
        } else {
            parent.loginListener.userControllerCallback.errorListener.onError((parent.loginListener.userControllerCallback.controller.getView()
                    .getContext()
                    .getString(R.string.server_error)));
        }
    }

    @Override
    public void onError(VolleyError error) {
        // The VolleyError itself is not passed on; only the generic text is.
        parent.loginListener.userControllerCallback.errorListener.onError((parent.loginListener.userControllerCallback.controller.getView()
                .getContext()
                .getString(R.string.server_error)));
    }
}
