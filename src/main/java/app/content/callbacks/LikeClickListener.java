/*
 * Handles taps on the toolbar like button. It updates the icon and count at once from the loaded
 * Reaction, then sends the add or remove request through LikeCtrl with a listener that can restore
 * or broadcast the state.
 */
package app.content.callbacks;

import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.ui.content.ToolbarViewController;

import java.util.Objects;

public final class LikeClickListener implements View.OnClickListener {
  public final ToolbarViewController toolbar;
  public final Reaction reaction;
  public final LikeCtrl likeCtrl;
  public final String contentId;

  public LikeClickListener(ToolbarViewController toolbar, Reaction reaction,
                           LikeCtrl likeCtrl, String contentId) {
    this.toolbar = toolbar;
    this.reaction = reaction;
    this.likeCtrl = likeCtrl;
    this.contentId = contentId;
  }

  @Override
  public final void onClick(View view) {
    ToolbarViewController contentActionBarCtrl = toolbar;
    Reaction nullableReaction = reaction;
    LikeCtrl likeCtrl = this.likeCtrl;
    String contentId = this.contentId;
    Objects.requireNonNull(contentActionBarCtrl);
    // The Reaction object is not modified here; the shown count is always its stored count plus or
    // minus one.
    if (!nullableReaction.isReaction()) {
      contentActionBarCtrl.likeImage.setImageResource(R.drawable.bitmap_comment_like_filled);
      // With 4 stored reactions and no reaction by the user, the label shows 5 before the server
      // answers.
      contentActionBarCtrl.likeCount.setText(String.valueOf(nullableReaction.getReactions() + 1));
      int visibility = (nullableReaction.getReactions() + 1 > 0) ? View.VISIBLE : View.GONE;
      contentActionBarCtrl.likeCount.setVisibility(visibility);
      likeCtrl.addItemReaction(contentId, new ReactionSendListener(contentActionBarCtrl, contentId, nullableReaction));
      return;
    }
    contentActionBarCtrl.likeImage.setImageResource(R.drawable.bitmap_comment_like);
    // With 1 stored reaction already given by the user, this shows 0, and the next line hides the
    // count.
    contentActionBarCtrl.likeCount.setText(String.valueOf(nullableReaction.getReactions() - 1));
    int visibility = (nullableReaction.getReactions() - 1 > 0) ? View.VISIBLE : View.GONE;
    contentActionBarCtrl.likeCount.setVisibility(visibility);
    // Removal results go to UnlikeResultListener, additions to ReactionSendListener.
    likeCtrl.removeItemReaction(contentId, new UnlikeResultListener(contentActionBarCtrl, contentId, nullableReaction));
  }
}
