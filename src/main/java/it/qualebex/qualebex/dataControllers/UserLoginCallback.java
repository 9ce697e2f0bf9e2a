/*
 * Abstract String ParsedResponse holding the user controller, a UserModel callback, two arrays and
 * a type string for its subclasses. The arrays are kept by reference, so elements set by one step
 * are seen by the caller and by later steps.
 */
package it.qualebex.qualebex.dataControllers;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

import org.json.JSONObject;

/**
 * Guest token callback of the sign-up, keeping the state the user details and user data
 * listeners complete
 */

public abstract class UserLoginCallback implements CoreController.ParsedResponse<String> {

    public final UserController controller;

    /**
     * Typed as the UserModel response callback, whatever its name suggests.
     */
    public final CoreController.ParsedResponse<UserModel> errorListener;

    public final UserModel[] userModels;

    public final JSONObject[] browserData;

    public final String type;

    public UserLoginCallback(UserController controller, CoreController.ParsedResponse<UserModel> errorListener, UserModel[] userModels, JSONObject[] browserData, String type) {
        this.controller = controller;
        this.errorListener = errorListener;
        this.userModels = userModels;
        this.browserData = browserData;
        this.type = type;
    }
}
