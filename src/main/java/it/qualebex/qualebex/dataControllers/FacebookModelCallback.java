/*
 * Abstract base for a Facebook sign-in listener that carries the user controller, the caller's
 * UserModel callback and two arrays for subclasses to fill as the steps complete. The callback is
 * passed to the superclass constructor and also kept in a public field for direct use.
 */
package it.qualebex.qualebex.dataControllers;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Facebook sign-in{@link CoreDefaultErrorResponseListener} that keeps the sign-in state the user details and user data listeners complete
 */

public abstract class FacebookModelCallback extends CoreDefaultErrorResponseListener {

    public final UserController controller;

    public final CoreController.ParsedResponse<UserModel> callback;

    public final UserModel[] userModels;

    public final JSONObject[] browserData;

    public FacebookModelCallback(UserController controller, CoreController.ParsedResponse<UserModel> callback, UserModel[] userModels, JSONObject[] browserData) {
        super(callback);

        this.controller = controller;
        this.callback = callback;
        this.userModels = userModels;
        this.browserData = browserData;
    }
}
