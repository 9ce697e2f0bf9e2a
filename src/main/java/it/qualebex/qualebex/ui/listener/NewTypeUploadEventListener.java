/*
 * Implementers pass on the picked type's title id and id, and supply a Context that a Fragment's
 * own getContext satisfies.
 */
package it.qualebex.qualebex.ui.listener;

import android.content.Context;

/**
 * Host of the new publication type chooser: the type picked for upload.
 */
public interface NewTypeUploadEventListener {

  void uploadNewContent(String idTitle, String id);

  Context getContext();
}
