/*
 * Base for the image load listeners of an EditFollowHolder row. It keeps the row, the listener
 * itself and the row's follow listener in fields for click dispatchers to read. The follow
 * listener is read from holder.clickListener once, at construction, so a later change on the
 * holder is not seen here.
 */
package it.qualebex.qualebex.ui.feed.holder;

import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Avatar load listener of an EditFollowHolder row. The avatar (or its placeholder) that it wires
 * up hands itself to the click dispatchers, which reach the row (holder) and its follow listener
 * through it.
 */
public abstract class EditFollowHolderListener implements ImageLoader.ImageLoadListener
{
  public final EditFollowHolder holder;
  public final EditFollowHolderListener outer;
  public final EditFollowSearchAdapter.OnFollowClickListener listener;

  public EditFollowHolderListener(EditFollowHolder holder)
  {
    this.holder = holder;
    this.outer = this;
    this.listener = holder.clickListener;
  }
}
