/*
 * Declares nine callbacks for implementers. The code, password and profile callbacks each also
 * take a SignUpActivity.SignUpType, so one implementer can serve every sign-up path.
 */
package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.ui.activities.SignUpActivity;

public interface SignUpEventListener {

  void signIn();

  void onBackPressed();

  void signUpWithGoogle();

  void signUpWithFacebook();

  void signUpWithEmail();

  void userGeneratedCode(String code,SignUpActivity.SignUpType signUpType);

  void createPassword(String password, String code,SignUpActivity.SignUpType signUpType);

  void editProfile(String name, String surname, String channel, SignUpActivity.SignUpType signUpType);
  void onSkipButton();
}
