/*
 * Handles the network result of a like request for the view held by LikeViewCtrl. A failure drops
 * the count by one, shows the unliked state and toasts the error. A success sends two local
 * broadcasts with the content id, the liked flag and the current count, so listening screens can
 * update.
 */
package likedislike;

import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.network.rest.CoreResponseListener;

public class LikeRequestListener extends CoreResponseListener {
    public final LikeViewCtrl likeView;

    public LikeRequestListener(LikeViewCtrl likeView){
        this.likeView=likeView;
    }

    @Override
    public void onError(VolleyError error) {
        likeView.setLikesCount(likeView.likesCount-1); // se c'è un errore nel salvataggio di un like devo diminurie i like
        likeView.showUnlikedState();
        // Some Volley errors have no message, so the error's own string form is shown instead.
        String message = error.getMessage() != null ? error.getMessage() : String.valueOf(error);
        Toast.makeText(likeView.likeImage.getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Object data) {
        // The action is the simple class name of the bookmark image's context class, so only
        // receivers that registered for that name get this intent.
        LocalBroadcastManager.getInstance(likeView.bookmarkImage.getContext()).sendBroadcast(new Intent(likeView.bookmarkImage.getContext().getClass().getSimpleName())
                .putExtra("FEED_CONTENT_EVENT", true)
                .putExtra("FEED_LIKE_ACTION", true) // like
                .putExtra("FOLLOW_CONTENT_ID", likeView.contentId.getId()) // articlecontentid
                .putExtra("FOLLOW_IS_REACTION", likeView.added) // liked
                .putExtra("FOLLOW_REACTION", likeView.getLikesCount())); // likes

        // Same data as the broadcast above, flagged as a footer event instead of a content event,
        // so each kind of receiver can tell which one is meant for it.
        LocalBroadcastManager.getInstance(likeView.bookmarkImage.getContext()).sendBroadcast(new Intent(likeView.bookmarkImage.getContext().getClass().getSimpleName())
                .putExtra("FEED_FOOTER_EVENT", true)
                .putExtra("FEED_LIKE_ACTION", true) // like
                .putExtra("FOLLOW_CONTENT_ID", likeView.contentId.getId()) // articlecontentid
                .putExtra("FOLLOW_IS_REACTION", likeView.added) // liked
                .putExtra("FOLLOW_REACTION", likeView.getLikesCount())); // likes
    }
}
