/*
 * On each touch event, fires a click on the touched view and closes the bookmarks screen's feed
 * sheet dialog. The event is reported as consumed only while baseView is visible, so otherwise the
 * touch passes on to normal view handling.
 */
package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

import it.qualebex.qualebex.ui.activities.BookmarksActivity;

import java.util.Objects;

public final class BookmarksTouchListener
    implements View.OnTouchListener {

  public final BookmarksActivity activity;
  public final View baseView;

  public BookmarksTouchListener(BookmarksActivity activity, View baseView) {
    this.activity = activity;
    this.baseView = baseView;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    BookmarksActivity bookmarksActivity = this.activity;
    View baseView = this.baseView;
    Objects.requireNonNull(bookmarksActivity);
    view.performClick();

    bookmarksActivity.feedSheetDialog.onCloseDialog();

    // True stops further handling of the event. False lets the touched view process it as usual.
    return baseView.getVisibility() == View.VISIBLE;
  }
}
