/*
 * Routes the feed's bottom-sheet menu actions, top-menu clicks and like/comment events to the
 * like, comment and feed controllers. The constructor picks those controllers and the shared sheet
 * dialog according to which of three activity types hosts it. Each top-menu click stores its
 * ContentId in the shared contentId field, which later sheet actions (delete, report, block, like,
 * edit) act on. Network replies come back through listener objects that receive this controller.
 * In MainActivity, item updates reach the screen only when the current fragment is a FeedFragment.
 */
package it.qualebex.qualebex.ui.feed.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.uxcam.UXCam;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.service.LikeBroadcastReceiver;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.NewContentActivity;
import it.qualebex.qualebex.ui.activities.NewDiscussionActivity;
import it.qualebex.qualebex.ui.activities.NewEventUploadActivity;
import it.qualebex.qualebex.ui.activities.NewProductActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.listener.BottomFeedSheetListener;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;

import callbacks.CommentReportClickListener;
import callbacks.ContentIdResponseListener;
import callbacks.ContentReportClickListener;
import callbacks.FeedSheetCallback;
import callbacks.FeedSheetTouchListener;
import callbacks.ObjectListResponseListener;
import callbacks.FeedDialogLikeCallback;
import callbacks.RemoveLikeResponseListener;
import callbacks.FeedDialogDeleteCallback;

/**
 * Acts as the sheet listener, the feed click listener and the receiver target for like and comment
 * broadcasts.
 */
public class FeedDialogViewCtrl implements BottomFeedSheetListener, FeedAdapter.OnFeedClickListener, LikeBroadcastReceiver.OnFeedContentEvent {

    public final Activity activity;

    /**
     * Starts as NOT_FOLLOWABLE, so FOLLOW_USER sends nothing until another status is set; inside
     * PublicProfileActivity it is refreshed from the activity on each FOLLOW_USER.
     */
    public Follow followStatus = Follow.NOT_FOLLOWABLE;
    public Block blockStatus = Block.NOT_BLOCKED;

    public BottomFeedSheetDialog feedSheetDialog;
    public FeedCtrl feedCtrl;
    public LikeCtrl likeCtrl;
    public CommentsCtrl commentsCtrl;
    public ContentId contentId;
    /**
     * Chooses whether MAGAZINE_FEED removes or adds the like on contentId.
     */
    public boolean liked;

    public String userName;
    public String objectId;
    /**
     * Holds the last menu list that onTopMenuClick put into the sheet.
     */
    public ArrayList<Feed> feedItems;

    /**
     * The three confirmation flags are only set here by their CONFIRM_ actions; no request is sent
     * when they change.
     */
    public boolean deleteConfirmed;
    public boolean blockConfirmed;
    public boolean removeBlockConfirmed;

    /**
     * Both report dialogs show these eight strings as list rows, in this order.
     */
    public final String[] reportReasons = new String[]{
            "Contenuto inappropriato",
            "Contenuto che incita al razzismo",
            "Contenuto che incita alla violenza",
            "Contenuto sessualmente esplicito",
            "Materiale protetto da copytight",
            "Spam o scam/truffa",
            "Contenuto non attinente",
            "Altro motivo"
    };

    /**
     * Exposes this controller as the feed click listener.
     */
    public FeedAdapter.OnFeedClickListener onFeedClickListener = this;

    /**
     * Only MainActivity, PublicProfileActivity and ContentActivity give feedSheetDialog a value,
     * and the two calls at the end use it.
     */
    public FeedDialogViewCtrl(Activity activity) {
        if(activity instanceof MainActivity) {
            this.likeCtrl = new LikeCtrl((MainActivity) activity);
            this.commentsCtrl = new CommentsCtrl((MainActivity) activity);
            this.feedCtrl = new FeedCtrl((MainActivity) activity);
            this.feedSheetDialog = ((MainActivity) activity).getFeedSheetDialog();

            // Passes this controller as the receiver's feed-content target, so like and comment
            // events filtered on the "ContentActivity" action reach onLike and onComment.
            LikeBroadcastReceiver receiver = new LikeBroadcastReceiver(activity, null, this, null, null);
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter("ContentActivity"));
            // Ties the receiver's registration to this activity's lifetime, so it does not keep
            // delivering to this controller after the activity is destroyed.
            unregisterOnDestroy(activity, receiver);

        }
        if(activity instanceof PublicProfileActivity) {
            this.likeCtrl = new LikeCtrl((PublicProfileActivity) activity);
            this.commentsCtrl = new CommentsCtrl((PublicProfileActivity) activity);
            this.feedCtrl = new FeedCtrl((PublicProfileActivity) activity);
            this.feedSheetDialog = ((PublicProfileActivity) activity).getFeedSheetDialog();
        }

        if(activity instanceof ContentActivity) {
            this.likeCtrl = new LikeCtrl((ContentActivity) activity);
            this.commentsCtrl = new CommentsCtrl((ContentActivity) activity);
            this.feedCtrl = new FeedCtrl((ContentActivity) activity);
            this.feedSheetDialog = ((ContentActivity) activity).getFeedSheetDialog();

            LikeBroadcastReceiver receiver = new LikeBroadcastReceiver(activity, null, this, null, null);
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter("ContentActivity"));
            unregisterOnDestroy(activity, receiver);
        }

        this.activity = activity;
        // Runs after activity is assigned, because FeedSheetCallback and the sheet listener both
        // get this controller.
        this.feedSheetDialog.getBottomSheetBehavior().addBottomSheetCallback(new FeedSheetCallback(this));
        this.feedSheetDialog.setOnBottomFeedListener(this);
    }

    @Override
    public void onItemSelect(Feed.ActionType action) {
        QualeBexWebAnalytics analytics;
        int category;
        String name;

        switch (action) {
            case NEW_CONTENT_FEED:
                NewContentActivity.start(activity);
                category = 27;
                name = "general_reports_start";

                // Flags the feed fragment that an upload was started, but only when MainActivity
                // is showing a FeedFragment.
                if(activity instanceof MainActivity && ((MainActivity) activity).getCurrentFragment() instanceof FeedFragment) {
                    ((FeedFragment)((MainActivity) activity).getCurrentFragment()).setIsFromUpload();
                }
                UXCam.tagScreenName("UGC creation");
                analytics = ((MainAppLauncher) activity.getApplicationContext()).getAnalytics();
                break;
            case PRODUCT_FEED:
                NewProductActivity.start(activity);
                category = 28;
                name = "general_ads_and_deals_start";
                if(activity instanceof MainActivity && ((MainActivity) activity).getCurrentFragment() instanceof FeedFragment) {
                    ((FeedFragment)((MainActivity) activity).getCurrentFragment()).setIsFromUpload();
                }

                UXCam.tagScreenName("UGC creation");
                analytics = ((MainAppLauncher) activity.getApplicationContext()).getAnalytics();
                break;
            case EVENTS_FEED:
                NewEventUploadActivity.start(activity);
                category = 29;
                name = "general_events_start";
                if(activity instanceof MainActivity && ((MainActivity) activity).getCurrentFragment() instanceof FeedFragment) {
                    ((FeedFragment)((MainActivity) activity).getCurrentFragment()).setIsFromUpload();
                }

                UXCam.tagScreenName("UGC creation");
                analytics = ((MainAppLauncher) activity.getApplicationContext()).getAnalytics();
                break;
            case DISCUSSION_FEED:
                NewDiscussionActivity.start(activity);
                category = 26;
                name = "general_discussions_start";
                if(activity instanceof MainActivity && ((MainActivity) activity).getCurrentFragment() instanceof FeedFragment) {
                    ((FeedFragment)((MainActivity) activity).getCurrentFragment()).setIsFromUpload();
                }

                UXCam.tagScreenName("UGC creation");
                analytics = ((MainAppLauncher) activity.getApplicationContext()).getAnalytics();
                break;
            case MAGAZINE_FEED:
                // Toggles the like on the stored contentId; the result goes to
                // RemoveLikeResponseListener or FeedDialogLikeCallback.
                if(this.liked) {
                    this.likeCtrl.removeLike(contentId.getId(), contentId.getDomain(), new RemoveLikeResponseListener(this));
                }else this.likeCtrl.addLike(contentId.getId(),  contentId.getDomain(), new FeedDialogLikeCallback(this));
                return;
            case FOLLOW_USER:
                // Inside a public profile, user name, follow status and object id are read fresh
                // from the activity; elsewhere the values already in the fields are used.
                if(activity instanceof PublicProfileActivity) {
                    this.userName = ((PublicProfileActivity) activity).getUserName();
                    this.followStatus = ((PublicProfileActivity) activity).getFollowStatus();
                    this.objectId = ((PublicProfileActivity) activity).getObjectId();
                }
                // With no user name nothing is sent.
                if(userName == null ||userName.isEmpty()) return;

                // Status UNFOLLOW sends a follow subscription and FOLLOW removes it;
                // NOT_FOLLOWABLE matches neither branch and sends nothing.
                if(followStatus.equals(Follow.UNFOLLOW))
                    this.feedCtrl.onFollowSubscription("", FeedModel.getFeedType(FeedModel.FeedType.USER), objectId, userName, new FollowResponseListener(this));
                else if(followStatus.equals(Follow.FOLLOW))
                    this.feedCtrl.onRemoveSubscription("", FeedModel.getFeedType(FeedModel.FeedType.USER), objectId, userName, new UnfollowResponseListener(this));
                return;

            case CONFIRM_DELETE_ITEM:
                deleteConfirmed = true;
                return;
            case DELETE_ITEM:
                // ContentActivity rebuilds contentId from its own content id with an empty second
                // argument; the deletion below uses contentId.getId() of whatever ContentId these
                // steps leave.
                if(activity instanceof ContentActivity)
                    contentId = new ContentId(((ContentActivity) activity).getContentId(), "");
                if(activity instanceof MainActivity)
                    contentId = new ContentId(contentId.getDomain(), contentId.getId());

                this.feedCtrl.deleteUserItem(contentId.getId(), new FeedDialogDeleteCallback(this));
                return;
            case CONTENT_ALERT:
                // Reports need a stored content, so without one no dialog opens.
                if(contentId == null) return;
                TextView titleView = new TextView(activity);
                titleView.setText(R.string.content_report_title);
                titleView.setPadding(15, 15, 15, 10);
                titleView.setGravity(Gravity.START);
                titleView.setTextSize(18);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCustomTitle(titleView);

                if(activity != null) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_selectable_list_item, reportReasons);
                    // The click listener gets the adapter to read the picked reason, and the
                    // contentId as it is when the dialog is built.
                    builder.setAdapter(adapter, new ContentReportClickListener(this, adapter, this.contentId));
                 }
                // A null listener makes Cancel just close the dialog.
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
                return;
            case CONFIRM_BLOCK_USER:
                blockConfirmed = true;
                return;
            case BLOCK_USER:
                // On a public profile the target is rebuilt from the profile's author id and user
                // name; elsewhere the stored contentId is used.
                if(activity instanceof PublicProfileActivity)
                    contentId = new ContentId(((PublicProfileActivity) activity).getAuthorId(), ((PublicProfileActivity) activity).getUserName());

                // Adds the contentId's id to the ignore list; BlockResponseListener handles the
                // reply.
                this.feedCtrl.addIgnoreUserList(contentId.getId(), new BlockResponseListener(this));
                return;
            case CONFIRM_REMOVE_BLOCK_USER:
                removeBlockConfirmed = true;
                return;
            case REMOVE_BLOCK_USER:
                if(activity instanceof PublicProfileActivity)
                    contentId = new ContentId(((PublicProfileActivity) activity).getAuthorId(), ((PublicProfileActivity) activity).getUserName());

                // Removes the same id from the ignore list; UnblockResponseListener handles the
                // reply.
                this.feedCtrl.removeIgnoreUserList(contentId.getId(), new UnblockResponseListener(this));
                return;
            case COMMENT_ALERT:
                // Same dialog as CONTENT_ALERT but with the report title string and
                // CommentReportClickListener.
                if(contentId == null) return;
                TextView alertTitleView = new TextView(activity);
                alertTitleView.setText(R.string.report_title);
                alertTitleView.setPadding(15, 15, 15, 10);
                alertTitleView.setGravity(Gravity.START);
                alertTitleView.setTextSize(18);

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
                alertBuilder.setCustomTitle(alertTitleView);

                if(activity != null) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_selectable_list_item, reportReasons);
                    alertBuilder.setAdapter(adapter, new CommentReportClickListener(this, adapter, this.contentId));
                }
                alertBuilder.setNegativeButton(R.string.cancel, null);
                alertBuilder.show();

                return;
            case EDIT_COMMENT:
                // Opens the stored content's comments through ContentActivity.openComment, with
                // contentId's domain and the boolean set to true.
                if(activity != null)
                    ContentActivity.openComment(ContentCtrl.getContentUrl("https://www.localnews.example/~shared/do/api/mobile-app/", this.contentId.getId()), 11, 0, this.contentId.getDomain(), true, activity);

                return;
            default: return;
        }

        // only the upload actions reach this point
        analytics.trackEvent(9, category, name);
    }

    /**
     * Fills the sheet with the content-type list and opens it; picking one comes back through
     * onItemSelect.
     */
    public void onAddContentMenu() {
        feedSheetDialog.setData(Feed.getContentTypeItemList(activity));
        feedSheetDialog.onOpenDialog();
    }

    @Override
    public void onItemClose() {
        feedSheetDialog.onCloseDialog();
    }

    @Override
    public void onLike(String itemId, boolean wasLiked, int likeCount) {
        if(activity instanceof MainActivity && ((MainActivity) activity).getCurrentFragment() instanceof FeedFragment)
            ((FeedFragment) ((MainActivity) activity).getCurrentFragment()).onUpdateItemLike(itemId, wasLiked, likeCount);
    }

    @Override
    public void onFeedLike(String itemId, boolean wasLiked, int likeCount) {
        if (!wasLiked) {
            if(activity instanceof MainActivity && ((MainActivity) activity).getCurrentFragment() instanceof FeedFragment)
                ((FeedFragment) ((MainActivity) activity).getCurrentFragment()).onUpdateItemLike(itemId, true, likeCount + 1);

            this.likeCtrl.addItemReaction(itemId, new CoreResponseListener<String>() {
                @Override
                public void onSuccess(String response) { }

                @Override
                public void onError(VolleyError error) {
                    // On error the state and count from before the tap come back; success changes
                    // nothing, since the UI was already updated.
                    if(activity instanceof MainActivity && ((MainActivity) activity).getCurrentFragment() instanceof FeedFragment)
                        ((FeedFragment) ((MainActivity) activity).getCurrentFragment()).onUpdateItemLike(itemId, false, likeCount);
                }
            });
        } else {
            if(activity instanceof MainActivity && ((MainActivity) activity).getCurrentFragment() instanceof FeedFragment)
                ((FeedFragment) ((MainActivity) activity).getCurrentFragment()).onUpdateItemLike(itemId, false, likeCount - 1);

            this.likeCtrl.removeItemReaction(itemId, new CoreResponseListener<String>() {
                @Override
                public void onSuccess(String response) { }

                @Override
                public void onError(VolleyError error) {
                    if(activity instanceof MainActivity && ((MainActivity) activity).getCurrentFragment() instanceof FeedFragment)
                        ((FeedFragment) ((MainActivity) activity).getCurrentFragment()).onUpdateItemLike(itemId, true, likeCount);
                }
            });
        }
    }

    @Override
    public void onComment(String itemId, int commentCount) {
        if(activity instanceof MainActivity && ((MainActivity) activity).getCurrentFragment() instanceof FeedFragment)
            ((FeedFragment) ((MainActivity) activity).getCurrentFragment()).onUpdateItemComment(itemId, commentCount);
    }

    @Override
    public void onShowContent(FeedModel.FeedAction action, FeedModel.FeedModelType feedModel, String domain, String objectContentId, String serverTitle) {
        if(activity != null) {
            ContentActivity.openFromFeed(ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(domain), objectContentId), 11, 0, false, serverTitle, activity);
            ((MainAppLauncher)activity.getApplicationContext()).getAnalytics().trackEvent(6, getTrackingCode(feedModel), action.equals(FeedModel.FeedAction.COMMENT) ? "from_comment" : "from_feed");
        }
    }

    @Override
    public void onShowComment(FeedModel.FeedAction action, FeedModel.FeedModelType feedModel, String domain, String objectContentId, String serverTitle) {
        if(activity != null) {
            ContentActivity.openComment(ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(domain), objectContentId), 11, 0, serverTitle, false, activity);
            ((MainAppLauncher)activity.getApplicationContext()).getAnalytics().trackEvent(6, getTrackingCode(feedModel), action.equals(FeedModel.FeedAction.COMMENT) ? "from_comment" : "from_feed");
        }
    }

    @Override
    public void onShowContent(FeedModel.FeedType type, FeedModel.FeedModelType feedModel, String domain, String objectContentId, String serverTitle) {
        if(activity != null) {
            ContentActivity.openFromFeed(ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(domain), objectContentId), 11, 0, true, serverTitle, activity);
            ((MainAppLauncher)activity.getApplicationContext()).getAnalytics().trackEvent(6, getTrackingCode(feedModel), type.equals(FeedModel.FeedType.COMMENT) ? "from_comment" : "from_feed");
        }
    }

    @Override
    public void onShowComment(FeedModel.FeedType type, FeedModel.FeedModelType feedModel, String domain, String objectContentId, String serverTitle) {
        if(activity != null) {
            ContentActivity.openComment(ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(domain), objectContentId), 11, 0, serverTitle, false, activity);
            ((MainAppLauncher)activity.getApplicationContext()).getAnalytics().trackEvent(6, getTrackingCode(feedModel), type.equals(FeedModel.FeedType.COMMENT) ? "from_comment" : "from_feed");
        }
    }

    @Override
    public void onShowProfile(String authorId) {
        if(authorId == null) return;
        Intent intent = new Intent(activity, PublicProfileActivity.class);
        intent.putExtra("comment-author-id", authorId);
        activity.startActivity(intent);
    }

    /**
     * A public profile answers for itself; elsewhere the logged-in user's id is compared with the
     * stored contentId's id, and false is returned when there is no session or user.
     */
    public final boolean isOwnProfile(){
        if(this.activity instanceof PublicProfileActivity){
            return ((PublicProfileActivity) activity).isPersonalProfile();
        }else if(likeCtrl.getSession() != null && likeCtrl.getSession().getUser() != null) {
            // Needs contentId to be set, which onTopMenuClick does before calling this.
            return likeCtrl.getSession().getUser().getId().equals(contentId.getId());
        }

        return false;
    }

    @Override
    public void onTopMenuClick(FeedModel.FeedAction action, ContentId contentId) {
        this.contentId = contentId;

        switch (action) {
            case COMMENT:
                feedItems = isOwnProfile() ? Feed.getPersonalCommentTypeItemList(activity) : Feed.getCommentTypeItemList(activity);
                feedSheetDialog.setData(feedItems);
                break;
            case PUBLISH:
            case SUBSCRIBE:
            case ITEM:
                // Own items get the personal menu at once; for others the list is fetched, and
                // ObjectListResponseListener takes over, so the dialog is not opened here.
                if(isOwnProfile()) {
                    feedItems = Feed.getPersonalTypeItemList(activity);
                    feedSheetDialog.setData(feedItems);
                } else {
                    this.feedCtrl.getListForObject("", "user", this.contentId.getId(), new ObjectListResponseListener(this));
                    return;
                }
                break;
            default:
                // Any other action first resolves the id; ContentIdResponseListener handles the
                // result and this method returns without opening the sheet.
                this.likeCtrl.fetchId(this.contentId, new ContentIdResponseListener(this));
                return;
        }

        feedSheetDialog.onOpenDialog();
    }

    @Override
    public void onTopMenuClick(FeedModel.FeedType type, ContentId contentId) {
        this.contentId = contentId;

        switch (type) {
            case COMMENT:
                feedItems = isOwnProfile() ? Feed.getPersonalCommentTypeItemList(activity) : Feed.getCommentTypeItemList(activity);
                feedSheetDialog.setData(feedItems);
                break;
            case ITEM:
                if(isOwnProfile()) {
                    feedItems = Feed.getPersonalTypeItemList(activity);
                    feedSheetDialog.setData(feedItems);
                } else {
                    this.feedCtrl.getListForObject("", "user", this.contentId.getId(), new ObjectListResponseListener(this));
                    return;
                }
                break;
            default:
                this.likeCtrl.fetchId(this.contentId, new ContentIdResponseListener(this));
                // Unlike the FeedAction version, this breaks, so the sheet opens right away while
                // the id fetch is still running.
                break;
        }

        feedSheetDialog.onOpenDialog();
    }

    /**
     * Hooks the application's lifecycle callbacks and ignores every event except this activity's
     * destruction.
     */
    private static void unregisterOnDestroy(final Activity owner, final LikeBroadcastReceiver receiver) {
        final Application application = owner.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                // Callbacks fire for every activity in the app, so only the owner's destruction
                // counts.
                if (a != owner) return;
                LocalBroadcastManager.getInstance(owner).unregisterReceiver(receiver);
                // The callback removes itself after one use, so it does not stay registered with
                // the application.
                application.unregisterActivityLifecycleCallbacks(this);
            }
        });
    }

    /**
     * Maps each model type to its analytics code (17 to 20); any type not listed gets 21.
     */
    public final int getTrackingCode(FeedModel.FeedModelType feedModel) {
        switch (feedModel) {
            case CONTENT: return 18;
            case EVENT: return 19;
            case DISCUSSION: return 17;
            case PRODUCT: return 20;
        }

        return 21;
    }

    /**
     * Gives the view to the sheet behaviour and adds a touch listener on it that also gets this
     * controller.
     */
    public void setViewBackground(View hideView) {
        this.feedSheetDialog.onBottomSheetBehavior(hideView);
        hideView.setOnTouchListener(new FeedSheetTouchListener(this, hideView));
    }

    /**
     * Used to initialize blockStatus to NOT_BLOCKED.
     */
    public enum Block {BLOCKED, NOT_BLOCKED}

    /**
     * NOT_FOLLOWABLE is the default and turns FOLLOW_USER into a no-op.
     */
    public enum Follow {NOT_FOLLOWABLE, FOLLOW, UNFOLLOW}
}
