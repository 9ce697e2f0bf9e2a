/*
 * Reads the adapter's commentableItem each time the keyboard changes, and drops the event when
 * none is set.
 */
package app.content.callbacks;

import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.utils.KeyboardUtil;

/**
 * Forwards keyboard visibility changes to the adapter's current commentable item.
 */
public final class KeyboardActionForwarder implements KeyboardUtil.OnKeyboardActionListener {
  public final ContentAdapter adapter;

  public KeyboardActionForwarder(ContentAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onKeyboard(boolean visisble, int keyboardHeight) {
    // The field is read at event time, so later changes to the adapter's item are followed.
    ContentAdapter.CommentableItem itemToComment = adapter.commentableItem;
    if (itemToComment != null) {
      itemToComment.onKeyboardAction(visisble, keyboardHeight);
    }
  }
}
