/*
 * Declares eleven callbacks for implementers. The forgot-password pair each take a code string,
 * and onTracking takes two strings.
 */
package it.qualebex.qualebex.ui.listener;

public interface SignInEventListener {

  void signUp();

  void onBackPressed();

  void forgotPhoneNumberPassword(String code);

  void forgotEmailPassword(String code);

  void signInWithPassword(String password);

  void signInWithGoogle();

  void signInWithFacebook();

  void signInWithEmail();

  void onTracking(String s, String s2);

  void onComplete();

  void onSkipButton();
}
