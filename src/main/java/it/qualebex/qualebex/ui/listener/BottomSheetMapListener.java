/*
 * Extends VolleyUi, so a host also serves its network UI calls; onSlide reports the sheet's top
 * position as an int.
 */
package it.qualebex.qualebex.ui.listener;

import android.location.Address;

import it.qualebex.network.uielements.VolleyUi;

/**
 * Host of the map search bottom sheet: the address picked, the text typed and the sheet's slide.
 */
public interface BottomSheetMapListener extends VolleyUi {

  void onSearchResult(Address address);

  void onTypeSearch(String query);

  void onSlide(int top);
}
