/*
 * Declares a single no-argument callback, showDialog, for implementers to supply.
 */
package it.qualebex.qualebex.ui.listener;

public interface BadgeEventListener {

  void showDialog();
}
