/*
 * Handles the network result of an unlike request for the view held by LikeViewCtrl, in the same
 * way as the like handler but the other way round. A failure adds one back to the count, shows the
 * liked state and toasts the error. A success resets the like icon and, when the view has a like
 * description, sends the same pair of content and footer broadcasts.
 */
package likedislike;

import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.network.rest.CoreResponseListener;

public class UnlikeRequestListener extends CoreResponseListener {
    public final LikeViewCtrl likeView;

    public UnlikeRequestListener(LikeViewCtrl likeView){
        this.likeView=likeView;
    }

    @Override
    public void onError(VolleyError error) {
        // Adds back the like that the unlike would have removed, so the count and icon show that
        // the item is still liked.
        likeView.setLikesCount(likeView.likesCount+1);
        likeView.showLikedState();
        String message = error.getMessage() != null ? error.getMessage() : String.valueOf(error);
        Toast.makeText(likeView.likeImage.getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Object data) {
        // Done before the check below, so the icon is reset even when no broadcast is sent.
        likeView.likeImage.setImageResource(R.drawable.bitmap_comment_like);

        // With no like description view, no listener hears about the unlike.
        if(likeView.likeDesc!=null) {

            // Sent to receivers registered under the simple class name of the bookmark image's
            // context, with the content id, liked flag and current count.
            LocalBroadcastManager.getInstance(likeView.bookmarkImage.getContext()).sendBroadcast(new Intent(likeView.bookmarkImage.getContext().getClass().getSimpleName())
                    .putExtra("FEED_CONTENT_EVENT", true)
                    .putExtra("FEED_LIKE_ACTION", true) // like
                    .putExtra("FOLLOW_CONTENT_ID", likeView.contentId.getId()) // articlecontentid
                    .putExtra("FOLLOW_IS_REACTION", likeView.added) // liked
                    .putExtra("FOLLOW_REACTION", likeView.getLikesCount())); // likes

            LocalBroadcastManager.getInstance(likeView.bookmarkImage.getContext()).sendBroadcast(new Intent(likeView.bookmarkImage.getContext().getClass().getSimpleName())
                    .putExtra("FEED_FOOTER_EVENT", true)
                    .putExtra("FEED_LIKE_ACTION", true) // like
                    .putExtra("FOLLOW_CONTENT_ID", likeView.contentId.getId()) // articlecontentid
                    .putExtra("FOLLOW_IS_REACTION", likeView.added) // liked
                    .putExtra("FOLLOW_REACTION", likeView.getLikesCount())); // likes
        }
    }
}
