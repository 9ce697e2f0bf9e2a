/*
 * Declares five callbacks for implementers; showUserProfileFragment takes two flags, and
 * onTracking takes two strings.
 */
package it.qualebex.qualebex.ui.listener;

public interface ProfileEventListener {

  void onSkipButton();

  void showThankYouPage();

  void showUserProfileFragment(boolean b,boolean isAlertCampaign);

  void signIn();


  void onTracking(String s, String s2);
}
