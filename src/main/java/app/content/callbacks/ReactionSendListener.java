/*
 * Completes an optimistic like started by LikeClickListener. A failure shows the error and
 * restores the unliked icon and stored count. A success broadcasts the new like state locally so
 * other screens can update.
 */
package app.content.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.ui.content.ToolbarViewController;
import it.qualebex.network.rest.CoreResponseListener;

public class ReactionSendListener extends CoreResponseListener<String> {
  public final ToolbarViewController toolbar;
  public final String contentId;
  public final Reaction reaction;

  public ReactionSendListener(ToolbarViewController toolbar, String contentId, Reaction reaction) {
    this.toolbar = toolbar;
    this.contentId = contentId;
    this.reaction = reaction;
  }

  /**
   * This reverts the +1 display set before the request; a stored count of 0 leaves the count
   * hidden.
   */
  @Override
  public void onError(VolleyError volleyError) {
    Toast.makeText(toolbar.likeButton.getContext(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
    toolbar.likeImage.setImageResource(R.drawable.bitmap_comment_like);
    toolbar.likeCount.setText(String.valueOf(reaction.getReactions()));
    int visibility = (reaction.getReactions() > 0) ? View.VISIBLE : View.GONE;
    toolbar.likeCount.setVisibility(visibility);
  }

  @Override
  public void onSuccess(String response) {
    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(toolbar.likeButton.getContext());
    // The broadcast action is the simple class name of the like button's context, so only
    // receivers registered for that name get it.
    Intent intent = new Intent(toolbar.likeButton.getContext().getClass().getSimpleName());
    Intent feedEvent = intent.putExtra("FEED_CONTENT_EVENT", true);
    Intent likeAction = feedEvent.putExtra("FEED_LIKE_ACTION", true);
    Intent withContentId = likeAction.putExtra("FOLLOW_CONTENT_ID", contentId);
    // FOLLOW_REACTION repeats the stored count plus one, matching the number already shown.
    localBroadcastManager.sendBroadcast(withContentId.putExtra("FOLLOW_IS_REACTION", true)
            .putExtra("FOLLOW_REACTION", reaction.getReactions() + 1));
  }
}
