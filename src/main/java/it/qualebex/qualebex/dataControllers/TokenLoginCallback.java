/*
 * Abstract String ParsedResponse carrying the user controller and the UserModel callback for its
 * subclasses; both are set once in the constructor and are final.
 */
package it.qualebex.qualebex.dataControllers;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

/**
 * Guest token callback of the Google sign-up, read by the listeners that complete it
 */

public abstract class TokenLoginCallback implements CoreController.ParsedResponse<String> {

    public final UserController controller;

    public final CoreController.ParsedResponse<UserModel> callback;

    public TokenLoginCallback(UserController controller, CoreController.ParsedResponse<UserModel> callback) {
        this.controller = controller;
        this.callback = callback;
    }
}
