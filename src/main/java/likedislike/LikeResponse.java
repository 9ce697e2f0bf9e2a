/*
 * Handles the parsed reply for a like. On success it broadcasts whether the current status is
 * liked, and on error it does nothing.
 */
package likedislike;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.network.CoreController;

public class LikeResponse implements CoreController.ParsedResponse {
    public final LikeViewCtrl likeView;

    public LikeResponse(LikeViewCtrl likeView){
        this.likeView=likeView;
    }

    @Override
    public void onSuccess(Object data) {
        // The reply data is ignored; the broadcast uses the view's status and is skipped when
        // there is no status.
        if(likeView.status!=null) {
            LocalBroadcastManager.getInstance(likeView.bookmarkImage.getContext()).sendBroadcast(new Intent(likeView.bookmarkImage.getContext().getClass().getSimpleName()).putExtra("LIKE_EXTRA", likeView.status.haveLike()));
        }
    }

    /**
     * Left empty, so a failed request gives the user no message.
     */
    @Override
    public void onError(String error) {
    }
}
