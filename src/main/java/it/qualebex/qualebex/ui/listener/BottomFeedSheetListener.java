/*
 * Implemented by the sheet's host; the sheet reports a chosen Feed.ActionType through onItemSelect
 * and a dismissal through onItemClose.
 */
package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.core.models.feed.Feed;

/**
 * Host of the feed bottom sheet: the action chosen in the sheet, or its closing.
 */
public interface BottomFeedSheetListener {

  void onItemSelect(Feed.ActionType actionType);

  void onItemClose();
}
