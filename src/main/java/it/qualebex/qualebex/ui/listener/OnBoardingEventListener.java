/*
 * Callbacks that onboarding pages send to their host, which also gives them a Context and receives
 * their page indicator.
 */
package it.qualebex.qualebex.ui.listener;

import android.content.Context;

import com.rd.PageIndicatorView;

/**
 * Host actions the onboarding pages trigger.
 */
public interface OnBoardingEventListener {

  void onContinue();

  void onSkipButton();

  void enableNotification();

  void setViewPager(PageIndicatorView pageIndicator);

  Context getContext();
}
