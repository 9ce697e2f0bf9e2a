/*
 * Volley listener for an unlike request. It keeps the toolbar, the content id and the reaction as
 * they were before the unlike. On error it restores the liked icon and the old count. On success
 * it broadcasts the decremented count so other screens can update their copies.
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

/**
 * Receives the result of removing a like that the toolbar already shows as removed.
 */
public class UnlikeResultListener extends CoreResponseListener<String> {
    public final ToolbarViewController toolbar;
    public final String contentId;
    public final Reaction reaction;

    public UnlikeResultListener(ToolbarViewController toolbar, String contentId, Reaction reaction) {
        this.toolbar = toolbar;
        this.contentId = contentId;
        this.reaction = reaction;
    }

    /**
     * On failure the toolbar goes back to liked with the original count, undoing the -1.
     */
    @Override
    public void onError(VolleyError volleyError) {
        Toast.makeText(toolbar.likeButton.getContext(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
        toolbar.likeImage.setImageResource(R.drawable.bitmap_comment_like_filled);
        toolbar.likeCount.setText(String.valueOf(reaction.getReactions()));
        // A reaction count of zero hides the counter instead of showing 0.
        toolbar.likeCount.setVisibility(reaction.getReactions() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Tells the screens listening under the context's class name that the like is gone.
     */
    @Override
    public void onSuccess(String response) {
        // The broadcast action is the simple class name of the toolbar's context, so only
        // receivers registered under that name receive it. The count sent is the one after
        // removal: a reaction of 5 is sent as 4.
        LocalBroadcastManager.getInstance(toolbar.likeButton.getContext()).sendBroadcast(
                new Intent(toolbar.likeButton.getContext().getClass().getSimpleName())
                        .putExtra("FEED_CONTENT_EVENT", true)
                        .putExtra("FEED_LIKE_ACTION", true)
                        .putExtra("FOLLOW_CONTENT_ID", contentId)
                        .putExtra("FOLLOW_IS_REACTION", false)
                        .putExtra("FOLLOW_REACTION", reaction.getReactions() - 1));
    }
}
