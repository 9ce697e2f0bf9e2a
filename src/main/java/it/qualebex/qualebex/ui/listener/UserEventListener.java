/*
 * Declares one callback that receives the new UserModel on completion.
 */
package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.dataModels.UserModel;

public interface UserEventListener {

  void registrationCompleted(UserModel newUser);

}
