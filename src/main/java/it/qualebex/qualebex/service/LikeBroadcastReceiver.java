/*
 * Turns favourite, delete, block, like and comment broadcasts into calls on up to four optional
 * listeners, and also offers two static slide animations for views. onReceive checks LIKE_EXTRA
 * first, which only hands a localized message to OnLikeChanged. Otherwise, an intent that carries
 * FOLLOW_CONTENT_ID is routed by marker extras to the matching listeners. One intent can carry
 * several markers and so reach several listeners, and any listener left null is skipped.
 */
package it.qualebex.qualebex.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.utils.AnimationEndListener;

public class LikeBroadcastReceiver extends BroadcastReceiver {
    /**
     * Any of these may be null; onReceive checks each listener before calling it, and the activity
     * is only passed on to onLikeChanged.
     */
    public final Activity activity;
    public final OnLikeChanged likeListener;
    public final OnFeedContentEvent contentEventListener;
    public final OnFeedReceiverEvent receiverEventListener;
    public final OnFeedFooterEvent footerEventListener;

    /**
     * Handles the favourite toggle message as well as removing a feed item or blocking its user,
     * each found by content id.
     */
    public interface OnLikeChanged {
        void onFeedItemRemove(String contentId);
        void onFeedBlockUser(String contentId);
        void onLikeChanged(Activity activity,String msg);
    }

    public interface OnFeedReceiverEvent {
        void onLike(String contentId, boolean add, int likeCount);
    }

    public interface OnFeedContentEvent {
        void onLike(String contentId, boolean add, int likeCount);
        void onComment(String contentId, int commentCount);
    }

    public interface OnFeedFooterEvent {
        void onLike(String contentId, boolean add, int likeCount);
        void onComment(int commentCount);
    }

    public LikeBroadcastReceiver(
            Activity activity,
            OnLikeChanged likeListener,
            OnFeedContentEvent contentEventListener,
            OnFeedReceiverEvent receiverEventListener,
            OnFeedFooterEvent footerEventListener) {
        super();

        this.activity = activity;
        this.contentEventListener = contentEventListener;
        this.receiverEventListener = receiverEventListener;
        this.likeListener = likeListener;
        this.footerEventListener = footerEventListener;
    }

    /**
     * Moves the view down by its own height over 200 ms, and fillAfter keeps it drawn there; the
     * layout position and visibility stay as they were, and a view with height 0 does not move.
     */
    public static void slideDown(View view){
        TranslateAnimation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                0,                 // fromYDelta
                view.getHeight()); // toYDelta
        animate.setDuration(200);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Slides the view up from one height below into place over 500 ms, then clears the animation
     * and sets the view INVISIBLE, so it ends hidden however far it moved.
     */
    public static void slideUp(View view){
        TranslateAnimation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                view.getHeight(),  // fromYDelta
                0);                // toYDelta
        animate.setDuration(500);
        animate.setFillAfter(true);
        animate.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                view.setVisibility(View.INVISIBLE);
            }
        });
        view.startAnimation(animate);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // LIKE_EXTRA takes precedence: when it is present, any follow or feed extras in the same
        // intent are ignored.
        if (intent.hasExtra("LIKE_EXTRA")) {
            final boolean liked = intent.getBooleanExtra("LIKE_EXTRA", true);
            if (likeListener != null) {
                likeListener.onLikeChanged(activity,context.getString(liked ? R.string.added_to_favourite : R.string.removed_from_favourite));
            }
        } else if (intent.hasExtra("FOLLOW_CONTENT_ID")) {
            String contentID = intent.getStringExtra("FOLLOW_CONTENT_ID");
            // When the sender leaves these out, reaction defaults to true (an add) and the like
            // and comment counts default to 0.
            boolean reaction = intent.getBooleanExtra("FOLLOW_IS_REACTION", true);
            int likeCount = intent.getIntExtra("FOLLOW_REACTION", 0);

            boolean remove = intent.getBooleanExtra("FEED_CONTENT_DELETE",false);
            boolean block  = intent.getBooleanExtra("FEED_BLOCK_USER",false);

            boolean like = intent.getBooleanExtra("FEED_LIKE_ACTION",false);
            boolean comment = intent.getBooleanExtra("FEED_COMMENT_ACTION",false);
            int commentCount = intent.getIntExtra("COMMENT_COUNT", 0);

            // The markers are tested with hasExtra, but each callback needs its boolean to be
            // true, so an extra sent as false triggers nothing; when both are true, remove runs
            // before block.
            if (intent.hasExtra("FEED_CONTENT_DELETE") || intent.hasExtra("FEED_BLOCK_USER")) {
                if (likeListener != null) {
                    if (remove) {
                        likeListener.onFeedItemRemove(contentID);
                    }
                    if (block) {
                        likeListener.onFeedBlockUser(contentID);
                    }
                }
            }
            // The content listener also needs FEED_LIKE_ACTION or FEED_COMMENT_ACTION; with only
            // the marker set, nothing is called.
            if (intent.hasExtra("FEED_CONTENT_EVENT")) {
                if (contentEventListener != null) {
                    if (like) {
                        contentEventListener.onLike(contentID, reaction, likeCount);
                    }
                    if(comment) {
                        contentEventListener.onComment(contentID, commentCount);
                    }
                }
            }
            if (intent.hasExtra("FEED_RECEIVER_EVENT")) {
                if (receiverEventListener != null) {
                    // The receiver listener gets onLike whenever its marker is present, whatever
                    // FEED_LIKE_ACTION says, and it never gets comments.
                    receiverEventListener.onLike(contentID, reaction, likeCount);
                }
            }
            if (intent.hasExtra("FEED_FOOTER_EVENT")) {
                if (footerEventListener != null) {
                    if (like) {
                        footerEventListener.onLike(contentID, reaction, likeCount);
                    }
                    if(comment) {
                        // The footer comment callback receives only the count and no content id.
                        footerEventListener.onComment(commentCount);
                    }
                }
            }
        }
    }
}
