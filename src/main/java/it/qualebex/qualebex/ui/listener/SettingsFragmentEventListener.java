/*
 * Declares a single no-argument callback, loginCompleted, for implementers to supply.
 */
package it.qualebex.qualebex.ui.listener;

public interface SettingsFragmentEventListener {

  void loginCompleted();

}
