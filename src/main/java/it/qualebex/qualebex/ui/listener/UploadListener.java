/*
 * Declares five callbacks for implementers, covering a position given as an Android Address, a
 * NewContentError, and two flags.
 */
package it.qualebex.qualebex.ui.listener;

import android.location.Address;

import it.qualebex.qualebex.dataModels.NewContentError;

public interface UploadListener {

  void setPosition(Address address);

  void clearPosition();

  void checkIsFormError(NewContentError error);

  void onShowEditMedia(boolean visible);

  void onEditMediaType(boolean filter);
}
