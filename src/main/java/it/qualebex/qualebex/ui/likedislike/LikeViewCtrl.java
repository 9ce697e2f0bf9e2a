/*
 * Drives the footer of a content card with its bookmark, like and visibility buttons. It reads a
 * shared LikeStatus from LikesViewCtrl for the bound content and redraws the bookmark whenever
 * that status notifies. It also listens for local broadcasts whose action is the hosting
 * activity's simple class name, switching the like icon when one names the bound content. The
 * constructor registers the receiver; bindId detaches any previous status, re-registers the
 * receiver if needed and attaches to the new status; unbind undoes both.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.app.Activity;
import android.content.IntentFilter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.service.LikeBroadcastReceiver;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.QualeBexSession;

import app.ui.listeners.ButtonClickDispatcher;

import menu.FeedMenuClickListener;

import feed.FeedLikeClickListener;


public class LikeViewCtrl implements LikeStatus.Listener, LikeBroadcastReceiver.OnFeedReceiverEvent {

    /**
     * Key and action strings for use by other code; none of them is read in this class.
     */
    public static final String FEED_CONTENT_DELETE = "FEED_CONTENT_DELETE";
    public static final String FOLLOW_REACTION = "FOLLOW_REACTION";
    public static final String FOLLOW_IS_REACTION = "FOLLOW_IS_REACTION";
    public static final String FEED_CONTENT_COMMENT_ACTION = "FEED_COMMENT_ACTION";
    public static final String LIKE_EXTRA = "LIKE_EXTRA";
    public static final String CONTENT_ID = "FOLLOW_CONTENT_ID";
    public static final String COMMENT_COUNT = "COMMENT_COUNT";
    public static final String FEED_CONTENT_LIKE_ACTION = "FEED_LIKE_ACTION";
    public static final String FEED_BLOCK_USER = "FEED_BLOCK_USER";
    public static final String FEED_RECEIVER_EVENT = "FEED_RECEIVER_EVENT";
    public static final String FEED_CONTENT_EVENT = "FEED_CONTENT_EVENT";
    public static final String FEED_FOOTER_EVENT = "FEED_FOOTER_EVENT";

    /**
     * Each footer keeps its own count and added flag, so a like on one content leaves the others
     * as they are.
     */
    public int likesCount;
    public boolean added;

    /**
     * onChange and bindId both clear this, so each request yields at most one bounce.
     */
    public boolean animateNext = false;
    public ContentId contentId;

    public final View footer;
    public final boolean reactionMode;
    public final ImageView visibilityImage;
    public final ImageView likeImage;
    public final QualeBexTextView likeDesc;

    public final ImageView bookmarkImage;
    public final QualeBexSession session;

    public final LikesViewCtrl likesCtrl;

    public final LinearLayout likeButton;

    public LikeStatus status;

    /**
     * Kept so that unbind and a later bindId can unregister and re-register the same receiver with
     * the same filter.
     */
    private final LikeBroadcastReceiver likeBroadcastReceiver;
    private final IntentFilter likeFilter;
    /**
     * Tracks registration so registering and unregistering each happen once per cycle.
     */
    private boolean receiverRegistered;


    /**
     * Delegates with reactionMode false.
     */
    public LikeViewCtrl(LikesViewCtrl ctrl, View view, boolean shwoVissibility, Activity activity) {
        this(ctrl,view, shwoVissibility, false, activity);
    }

    public LikeViewCtrl(LikesViewCtrl likesCtrl, View view, boolean showVisibility, boolean reactionMode, Activity activity) {


        // Only likeDesc, disableDesc, bookmarkDesc and likeButton are null-checked below; the
        // other views must exist in the layout.
        footer = view.findViewById(R.id.content_footer);
        LinearLayout bookmarkButton = view.findViewById(R.id.bookmark_btn);
        bookmarkImage = view.findViewById(R.id.bookmark_img);
        likeButton = view.findViewById(R.id.like_btn);
        likeImage = view.findViewById(R.id.like_img);
        LinearLayout visibilityButton = view.findViewById(R.id.visibility_btn);
        visibilityImage = view.findViewById(R.id.visibility_img);

        TextView disableDesc = view.findViewById(R.id.disable_desc);
        TextView bookmarkDesc = view.findViewById(R.id.bookmark_desc);
        likeDesc = view.findViewById(R.id.like_desc);
        if (likeDesc != null) {
            // The description starts hidden; showLikedState and showUnlikedState set its text but
            // not its visibility.
            likeDesc.setVisibility(View.GONE);
        }

        this.reactionMode = reactionMode;

        if (!showVisibility) {
            // Only the image is hidden and the button gets no listener; onChange reads this GONE
            // state to decide whether the whole footer can be hidden.
            visibilityImage.setVisibility(View.GONE);
        } else {
            FeedMenuClickListener feedMenuClickListener =
                    new FeedMenuClickListener(this, view, 3);
            visibilityButton.setOnClickListener(feedMenuClickListener);
            if (disableDesc != null) {
                disableDesc.setOnClickListener(feedMenuClickListener);
            }
        }

        view.findViewById(R.id.content_footer).setVisibility(View.VISIBLE);
        session = QualeBexSession.getInstance(view.getContext());
        // this is passed as the OnFeedReceiverEvent, whose onLike below receives the like
        // broadcasts.
        likeBroadcastReceiver = new LikeBroadcastReceiver(activity, null, null, this, null);
        // The action is the activity's simple class name, so only broadcasts sent with that exact
        // action arrive.
        likeFilter = new IntentFilter(activity.getClass().getSimpleName());
        LocalBroadcastManager.getInstance(activity).registerReceiver(likeBroadcastReceiver, likeFilter);
        receiverRegistered = true;


        this.likesCtrl = likesCtrl;
        FeedLikeClickListener likeClickListener = new FeedLikeClickListener(this, likesCtrl, 1);
        bookmarkButton.setOnClickListener(likeClickListener);
        if (bookmarkDesc != null) {
            bookmarkDesc.setOnClickListener(likeClickListener);
        }
        ButtonClickDispatcher buttonClickDispatcher =
                new ButtonClickDispatcher(this, 6);
        if (likeButton != null) {
            likeButton.setOnClickListener(buttonClickDispatcher);
        }
        if (likeDesc != null) {
            likeDesc.setOnClickListener(buttonClickDispatcher);
        }
    }

    public int getLikesCount() {
        return likesCount;
    }

    public boolean isAdded() {
        return added;
    }

    public static boolean isFollowed() {
        return false;
    }

    public void setIsAdded(boolean isAdded) {
        added = isAdded;
    }

    public void setLikesCount(int count) {
        likesCount = count;
    }

    public final void bindId(final ContentId contentId) {
        this.contentId = contentId;
        // Rebinding first detaches from the previous status; unbind also unregisters the receiver,
        // which is why it is registered again next.
        if (status != null) {
            unbind();
        }
        if (!receiverRegistered) {
            LocalBroadcastManager.getInstance(footer.getContext()).registerReceiver(likeBroadcastReceiver, likeFilter);
            receiverRegistered = true;
        }

        // The listener is attached before onChange runs once to draw the current state.
        status = likesCtrl.retriveStatus(contentId);
        status.addListener(this);
        onChange(status);

        // Cleared after the initial draw, so binding never bounces.
        animateNext = false;

    }

    /**
     * The liked and unliked states differ only in the icon; the text follows likesCount, which
     * setLikesCount sets and these methods never change.
     */
    public final void showLikedState() {

        likeImage.setImageResource(R.drawable.bitmap_comment_like_filled);
        if (likeDesc != null) {
            // Shows the count when it is above zero, otherwise the "like" label. Example: 0
            // shows the label and 5 shows "5".
            likeDesc.setText(likesCount > 0 ? String.valueOf(likesCount) : likeDesc.getContext().getText(R.string.like));
        }
    }

    public final void showUnlikedState() {

        likeImage.setImageResource(R.drawable.bitmap_comment_like);
        if (likeDesc != null) {
            likeDesc.setText(likesCount > 0 ? String.valueOf(likesCount) : likeDesc.getContext().getText(R.string.like));
        }

    }

    public void bind(ContentDetails content) {
        bindId(new ContentId(content));
    }

    public void bind(BlockItemNews content) {
        bindId(new ContentId(content));
    }

    public ImageView getBookmarkView() {
        return bookmarkImage;
    }

    public ImageView getVisibilityView() {
        return visibilityImage;
    }

    @Override
    public void onChange(LikeStatus status) {
        // Dims the bookmark to 20% opacity while the status is loading.
        bookmarkImage.setAlpha(status.isLoading() ? 0.2f : 1f);
        // A Like that cannot be liked hides the bookmark, and the footer goes too only when the
        // visibility icon is also hidden; otherwise both are shown.
        if (status.getLike() != null && !status.getLike().canLike()) {
            bookmarkImage.setVisibility(View.GONE);
            if (visibilityImage.getVisibility() == View.GONE) {
                footer.setVisibility(View.GONE);
            }
        } else {
            footer.setVisibility(View.VISIBLE);
            bookmarkImage.setVisibility(View.VISIBLE);
        }

        // Liked shows the filled like icon in either mode; unliked shows the white bookmark in
        // reaction mode and the gray one otherwise.
        int bookmarkIcon = reactionMode ? status.haveLike() ? R.drawable.bitmap_like_filled : R.drawable.bookmark_white : status.haveLike() ? R.drawable.bitmap_like_filled : R.drawable.bookmark_gray;
        bookmarkImage.setImageResource(bookmarkIcon);
        // Bounces only when liked, not loading and requested, and clears the request at once.
        if (status.haveLike() && !status.isLoading() && animateNext) {
            animateNext = false;
            Animation animation = AnimationUtils.loadAnimation(bookmarkImage.getContext(), R.anim.bounce);
            bookmarkImage.startAnimation(animation);
        }

    }

    @Override
    public void onLike(String content, boolean toDelete, int pos) {
        // Only a broadcast for the content bound here changes this footer.
        if (likeImage != null && contentId != null && contentId.getId().equals(content)) {
            if (!toDelete) {
                showLikedState();
            } else {
                showUnlikedState();
            }
        }

    }

    public void unbind() {
        // Stops listening for like broadcasts. Otherwise, calling this when nothing is bound does
        // nothing. contentId is left as it was.
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(footer.getContext()).unregisterReceiver(likeBroadcastReceiver);
            receiverRegistered = false;
        }
        // With no status bound there is nothing to detach.
        if (status == null) return;


        // Detaching keeps this footer from redrawing for a status it no longer shows.
        status.removeListener(this);
        status = null;
        animateNext = false;
    }
}
