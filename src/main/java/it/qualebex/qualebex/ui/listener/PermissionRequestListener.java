/*
 * Lets a screen check whether GPS is on, send a permission request to its host and have the host
 * show the GPS, location-permission or storage-permission dialog.
 */
package it.qualebex.qualebex.ui.listener;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;

/**
 * Permission and GPS requests a screen asks its host activity for.
 */
public interface PermissionRequestListener {

  boolean isGpsEnabled();

  /**
   * The request must not be null.
   */
  void requestPermissionCallback(@NonNull PermissionsActivity.PermissionRequest request);

  void showGpsDialog(DialogActivity.DialogEventListener dismissEvent);

  void showGpsPermissionDialog(DialogActivity.DialogEventListener listener);

  void showStoragePermissionDialog(DialogActivity.DialogEventListener listener);
}
