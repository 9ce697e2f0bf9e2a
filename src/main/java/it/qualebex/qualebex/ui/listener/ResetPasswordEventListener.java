/*
 * Declares six callbacks for implementers. onPhoneSelection receives a ResetPassword model, and
 * resetPassword takes a code, a password and a SignUpActivity.SignUpType.
 */
package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.dataModels.ResetPassword;
import it.qualebex.qualebex.ui.activities.SignUpActivity;

public interface ResetPasswordEventListener {

  void signIn();

  void onBackPressed();

  void emailUserGeneratedCode(String code);

  void phoneUserGeneratedCode(String code);

  void onPhoneSelection(ResetPassword resetPassword);

  void resetPassword(String code, String password, SignUpActivity.SignUpType type);

}
