/*
 * NewEventUploadFragment implements this to fill its town row from the picked string.
 */
package it.qualebex.qualebex.ui.listener;

/**
 * Host of the search bottom sheet: the value the user picked.
 */
public interface BottomSearchSheetListener {

  void onSearchResult(String result);
}
