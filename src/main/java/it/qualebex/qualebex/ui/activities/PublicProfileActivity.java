/*
 * Shows the public profile of the user whose id arrives in the launching intent, and lets the
 * viewer follow or block that user. onCreate fetches the data. When the id is the signed-in user's
 * own, it loads only the author profile; otherwise it runs a combined request for the profile and
 * the user's feed relations, then installs PublicProfileFragment. bindAuthorProfile fills the
 * header views and must run before setIsBlock, onFollowView or getUserName, because it assigns the
 * follow button, its container and the name view. setIsBlock, onFollow and onFollowView share
 * followStatus, blockStatus and feedItems, and keep the button, the bottom sheet and the activity
 * result in step. A local broadcast receiver registered in onStart passes like, comment and
 * removal events to the fragment's feed.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.service.LikeBroadcastReceiver;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.qualebex.ui.profile.PublicProfileFragment;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.listeners.ArticleClickListener;
import app.listeners.DialogClickListener;
import app.listeners.MultiClickListener;
import app.listeners.ContentClickListener;
import app.listeners.ProfileClickListener;

import app.clicklisteners.ChannelGalleryFilterClickListener;

import app.listeners2.PublicProfileCallback;
import app.listeners2.PublicProfileResponse;
import app.listeners2.LayoutPreDrawListener;

@SuppressWarnings("ALL")
public class PublicProfileActivity extends CoreActivity implements LikeBroadcastReceiver.OnFeedContentEvent, LikeBroadcastReceiver.OnLikeChanged {

	/**
	 * Extra keys used in the result intent that onFollowView and setIsBlock hand back to the
	 * caller, next to the author id.
	 */
	public static final String FOLLOW_USER_REQUEST = "FOLLOW_USER_REQUEST";
	public static final String BLOCK_USER_REQUEST = "BLOCK_USER_REQUEST";

	public ProgressBar progressBar;
	public View progressContainer;
	/**
	 * Starts empty, so isPersonalProfile stays false until onCreate copies the id from the intent.
	 */
	public String authorId = "";

	public PublicProfileFragment profileFragment;
	public UserCtrl userCtrl;
	public FeedCtrl feedCtrl;
	public QualeBexSession session;
	/**
	 * Starts as NOT_FOLLOWABLE, and onFollow ignores that state because it only acts on UNFOLLOW
	 * and FOLLOW.
	 */
	public FeedDialogViewCtrl.Follow followStatus = FeedDialogViewCtrl.Follow.NOT_FOLLOWABLE;
	public FeedDialogViewCtrl.Block blockStatus = FeedDialogViewCtrl.Block.NOT_BLOCKED;
	public boolean pendingFlag;
	public BottomFeedSheetDialog feedSheetDialog;
	/**
	 * Items shown in the bottom sheet, replaced by setIsBlock and by each successful onFollow
	 * call.
	 */
	public ArrayList<Feed> feedItems;
	/**
	 * getObjectId and getObjectName read through this, so it must be assigned before either is
	 * called.
	 */
	public FeedModel currentFeedModel;

	public QualeBexTextView followButton;
	public LinearLayout followButtonContainer;
	public QualeBexTextView userNameView;
	/**
	 * Created in bindAuthorProfile and resized by layoutDescription to switch the description
	 * between collapsed and expanded height.
	 */
	public RelativeLayout.LayoutParams descLayoutParams;
	public boolean isFollowing;

	public LikeBroadcastReceiver likeReceiver;

	/**
	 * Avatar load listener whose click handler opens the portrait from this activity.
	 */
	public abstract class AvatarLoadListener implements ImageLoader.ImageLoadListener {
		/**
		 * Captures the enclosing activity so that code receiving the listener itself, such as the
		 * ProfileClickListener built in onSuccess, can reach it.
		 */
		public final PublicProfileActivity activity = PublicProfileActivity.this;
	}

	/**
	 * Uses the system display density and truncates toward zero, for example 45 dp at density 2.75
	 * gives 123.75 and returns 123.
	 */
	public static int dpToPx(int dp) {
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		int px = (int) (dp * (displayMetrics.density));
		return px;
	}

	/**
	 * Passes the id under "comment-author-id", the only extra onCreate reads; without it the new
	 * activity backs out at once.
	 */
	public static void startActivity(Context context, String authorId){
		Intent personalProfile = new Intent(context, PublicProfileActivity.class);
		personalProfile.putExtra("comment-author-id", authorId);
		context.startActivity(personalProfile);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_view);

		progressContainer = this.findViewById(R.id.progress_container);
		progressBar = (ProgressBar) this.findViewById(R.id.progress);

		userCtrl = new UserCtrl(this);
		feedCtrl = new FeedCtrl(this);
		CNToolbar.build(this).showBack().setTitle(R.string.profile, CNToolbar.GRAVITY_CENTER);

		Intent intent = getIntent();
		if(intent != null && intent.hasExtra("comment-author-id")) {
			// The session must be set before isPersonalProfile is called, because that check
			// returns false while session is null.
			session = QualeBexSession.getInstance(getContext());
			authorId = intent.getStringExtra("comment-author-id");

			progressContainer.setVisibility(View.VISIBLE);
			// The own profile needs no relations list. Other profiles fetch the author and the
			// relations of the "user" object together, and the callback receives both request
			// objects to read their results.
			if(isPersonalProfile()){
				userCtrl.getAuthorProfile(authorId, new PublicProfileResponse(this));
			} else {
				MultipleCoreRequests.CtrlRequest<UserCtrl> getAuthor = new MultipleCoreRequests.CtrlRequest<>(userCtrl, "getAuthorProfile", authorId);
				MultipleCoreRequests.CtrlRequest<FeedCtrl> getRelations = new MultipleCoreRequests.CtrlRequest<>(feedCtrl, "getListForObject","", "user", authorId);
				MultipleCoreRequests multipleCoreRequests = new MultipleCoreRequests(getAuthor, getRelations);
				multipleCoreRequests.start(new PublicProfileCallback(this, getAuthor, getRelations));
			}

			// The fragment gets the same id and personal flag, so it matches the header that
			// bindAuthorProfile later fills.
			profileFragment = PublicProfileFragment.newInstance(authorId, isPersonalProfile());
			// Created before the fragment commit; onBackPressed and setIsBlock rely on it being
			// present.
			feedSheetDialog = new BottomFeedSheetDialog((LinearLayout) this.findViewById(R.id.bottom_sheet_dialog_container));
			new FeedDialogViewCtrl(this).setViewBackground(progressContainer);
			getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, profileFragment, "PublicProfileFragment").commit();

		} else
			onBackPressed();
	}

	/**
	 * A null author returns at once and leaves every header view as it was.
	 */
	public final void bindAuthorProfile(final CommentAuthor commentAuthor){
		if (commentAuthor == null)
			return;

		final AppCompatImageView avatarView = this.findViewById(R.id.profile_image);
		final QualeBexTextView placeholderName = this.findViewById(R.id.profile_placeholder_name);
		userNameView = this.findViewById(R.id.fragment_profile_name);
		QualeBexTextView placeView = this.findViewById(R.id.fragment_profile_place);
		QualeBexTextView zoneView = this.findViewById(R.id.fragment_profile_zone);
		QualeBexTextView yearView = this.findViewById(R.id.public_profile_year);
		QualeBexTextView creationView = this.findViewById(R.id.fragment_profile_creation);
		final RelativeLayout descContainer = this.findViewById(R.id.fragment_profile_desc_container);
		final QualeBexTextView descView = this.findViewById(R.id.fragment_profile_desc);
		followButton = this.findViewById(R.id.fragment_profile_follow_btn);
		ImageView calendar = this.findViewById(R.id.calendar);
		ImageView topMenu = this.findViewById(R.id.fragment_profile_top_menu);
		final AppCompatImageView descExpand = this.findViewById(R.id.fragment_profile_desc_expand);
		followButtonContainer = this.findViewById(R.id.fragment_profile_follow_btn_container);
		LinearLayout instagram = this.findViewById(R.id.public_profile_instagram);
		LinearLayout twitter = this.findViewById(R.id.public_profile_Twitter);

		// The top menu is offered only on other users' profiles.
		topMenu.setVisibility(isPersonalProfile() ? View.GONE : View.VISIBLE);
		topMenu.setOnClickListener(new ArticleClickListener(this, 2));

		followButtonContainer.setOnClickListener(new MultiClickListener(this, 2));

		UserModel userSession = session.getUser();

		descLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// On the viewer's own profile the text fields come from the session user, not from the
		// fetched author. A zone "North" shows as " - North" unless the zone is hidden, and the
		// year shows only when enabled and not "0".
		if(isPersonalProfile()) {
            descView.setText(userSession.getBiography());
            userNameView.setText(userSession.getDisplayName());
            placeView.setText(userSession.getCity());
            zoneView.setText(!userSession.isHideZone() ?  String.format(" - %s", userSession.getZone()) : "");
            yearView.setText(userSession.isShowYear() && !userSession.getYear().equalsIgnoreCase("0") ? userSession.getYear() : "");
            calendar.setVisibility(userSession.isShowYear() && !userSession.getYear().equalsIgnoreCase("0") ? View.VISIBLE : View.GONE);

            if(descView.getText() != null && !descView.getText().toString().isEmpty())
                descView.setVisibility(View.VISIBLE);
            else {
                descView.setVisibility(View.GONE);
                descExpand.setVisibility(View.GONE);
            }

            // The picture block after this branch runs for every profile, including this one, and
            // sets the avatar and placeholder views as well.
            if(userSession.isHasImage())
                ImageLoader.loadUrlWithMask(userSession.getImage(), getContext(), R.drawable.placeholder_mask_80, (ImageViewWithMask)avatarView, new AvatarLoadListener() {
                    @Override
                    public void onSuccess() {
                        placeholderName.setVisibility(View.GONE);
                        avatarView.setVisibility(View.VISIBLE);
                        avatarView.setOnClickListener(new ProfileClickListener(this, commentAuthor, 1));
                    }

                    @Override
                    public void onError() {
                        // When loading fails, the placeholder text built from the display name
                        // replaces the avatar.
                        String authorName = UserUtils.getAuthorPlaceholder(userSession.getDisplayName());
                        placeholderName.setText(authorName);

                        avatarView.setVisibility(View.GONE);
                        placeholderName.setVisibility(View.VISIBLE);
                    }
                });
            else {
                String authorName = UserUtils.getAuthorPlaceholder(userSession.getDisplayName());
                placeholderName.setText(authorName);

                avatarView.setVisibility(View.GONE);
                placeholderName.setVisibility(View.VISIBLE);
            }

		} else {

			descView.setText(commentAuthor.getBiography());
			userNameView.setText(commentAuthor.getTitle());
			placeView.setText(commentAuthor.getCity());
			// For other users an empty zone shows nothing. A year that is empty, "0" or the
			// literal text "null" hides both the year and the calendar icon.
			zoneView.setText(commentAuthor.getZone().isEmpty() ? "" : String.format(" - %s", commentAuthor.getZone()));
			yearView.setText(commentAuthor.getYear().isEmpty() || commentAuthor.getYear().equals("0") || commentAuthor.getYear().equals("null") ? "" : commentAuthor.getYear());
			calendar.setVisibility(commentAuthor.getYear().isEmpty() || commentAuthor.getYear().equals("0") || commentAuthor.getYear().equals("null") ? View.GONE : View.VISIBLE);

		}

		// The picture loads only when the author has one and its URL is non-null. A successful
		// load makes the avatar tappable through ChannelGalleryFilterClickListener; otherwise the
		// placeholder built from the author title is shown.
		if (commentAuthor.isHasPicture() && commentAuthor.getPictureUrl() != null) {
			ImageLoader.loadUrlWithMask(commentAuthor.getPictureUrl(), getContext(), R.drawable.placeholder_mask_80, (ImageViewWithMask)avatarView, new ImageLoader.ImageLoadListener() {
				@Override
				public void onSuccess() {
					placeholderName.setVisibility(View.GONE);
					avatarView.setVisibility(View.VISIBLE);
					avatarView.setOnClickListener(new ChannelGalleryFilterClickListener(new PublicProfileAvatarClickHandler(PublicProfileActivity.this), commentAuthor, 1));
				}

				@Override
				public void onError() {
					String authorName = UserUtils.getAuthorPlaceholder(commentAuthor.getTitle());
					placeholderName.setText(authorName);

					avatarView.setVisibility(View.GONE);
					placeholderName.setVisibility(View.VISIBLE);
				}
			});
		} else {
			String authorName = UserUtils.getAuthorPlaceholder(commentAuthor.getTitle());
			placeholderName.setText(authorName);

			avatarView.setVisibility(View.GONE);
			placeholderName.setVisibility(View.VISIBLE);
		}

		// Formats the creation date as month name and year in Italian, for example "marzo 2021".
		SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.ITALY);
		creationView.setText(sdf.format(commentAuthor.getCreated_at()));

		// An empty biography hides both the text and its expand arrow.
		if(descView.getText() != null && !descView.getText().toString().isEmpty())
			descView.setVisibility(View.VISIBLE);
		else {
			descView.setVisibility(View.GONE);
			descExpand.setVisibility(View.GONE);
		}

		// Tapping the container goes through the arrow's handler, and the arrow toggles the
		// description view.
		descContainer.setOnClickListener(new DialogClickListener(descExpand, 2));
		descExpand.setOnClickListener(new ContentClickListener(this, descView, 2));

		if (descView.getLayout() == null) {
			// Line count is only known once the description has been laid out
			ViewTreeObserver vto = descView.getViewTreeObserver();
			vto.addOnPreDrawListener(new LayoutPreDrawListener(this, descExpand, descView));

		} else {
			// Already laid out: the arrow shows only for more than two lines, the text is
			// collapsed to the fixed height and the arrow is reset to unrotated.
			descExpand.setVisibility(descView.getLineCount() > 2 ? View.VISIBLE : View.GONE);
			layoutDescription(descLayoutParams, false);
			descView.setLayoutParams(descLayoutParams);
			descExpand.setRotation(0.0f);
		}
	}

	/**
	 * Mutates and returns the same params. Only the height differs between the two states: true
	 * gives wrap-content and false a fixed 45 dp. Both keep a 10 dp top margin and a 26 dp right
	 * margin.
	 */
	public final RelativeLayout.LayoutParams layoutDescription(RelativeLayout.LayoutParams layoutParams, boolean isReduced) {

		if (isReduced) {
			layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.topMargin = dpToPx(10);
			layoutParams.leftMargin = dpToPx(0);
			layoutParams.rightMargin = dpToPx(26);
			layoutParams.bottomMargin = dpToPx(0);

		} else {
			layoutParams.height = dpToPx(45);
			layoutParams.topMargin = dpToPx(10);
			layoutParams.leftMargin = dpToPx(0);
			layoutParams.rightMargin = dpToPx(26);
			layoutParams.bottomMargin = dpToPx(0);

		}
		return layoutParams;
	}

	public String getObjectId() {
		return currentFeedModel.getObject().getId();
	}

	public String getObjectName() {
		return currentFeedModel.getObject().getName();
	}

	public String getAuthorId() {
		return authorId;
	}

	public BottomFeedSheetDialog getFeedSheetDialog() {
		return feedSheetDialog;
	}

	/**
	 * Compares the session user id with authorId ignoring case; it is false with no session, no
	 * user or no user id.
	 */
	public boolean isPersonalProfile() {
		return session != null
				&& session.getUser() != null
				&& session.getUser().getId() != null
				&& session.getUser().getId().equalsIgnoreCase(authorId);
	}

	public FeedDialogViewCtrl.Follow getFollowStatus() {
		return followStatus;
	}

	/**
	 * Switches the button between the warning style and the normal follow style, rebuilds the
	 * sheet items, and tells the fragment. It also records the state in the activity result and
	 * logs an analytics event whose code differs for block and unblock.
	 */
	public void setIsBlock(boolean isBlock) {
		if (isBlock) {
			blockStatus = FeedDialogViewCtrl.Block.BLOCKED;
			followButtonContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_warning));
			followButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_white));
			followButton.setText(getString(R.string.tag_ignore));
			feedItems = Feed.getBlockUserTypeItemList(getContext());
		} else {
			blockStatus = FeedDialogViewCtrl.Block.NOT_BLOCKED;
			followButtonContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.card_category));
			followButton.setTextColor(ContextCompat.getColor(getContext(), R.color.onboarding_category_text_color_selected));
			followButton.setText(getString(R.string.tag_follow));
			// Uses the same item list builder that onFollow uses after a successful unfollow.
			feedItems = Feed.getUserTypeItemList(getContext(), false);
		}

		feedSheetDialog.setData(feedItems);
		followButtonContainer.setVisibility(View.VISIBLE);
		profileFragment.setIsBlock(isBlock);

		Intent data = new Intent();
		data.putExtra("comment-author-id", authorId);
		data.putExtra(BLOCK_USER_REQUEST, isBlock);
		// Android delivers only the last result set before finish, so a later setIsBlock or
		// onFollowView call replaces this one.
		setResult(RESULT_OK, data);
		((MainAppLauncher)getApplicationContext()).getAnalytics().trackEvent(8, isBlock ? 44 : 45, "");
	}

	public void setFollowStatus(FeedDialogViewCtrl.Follow followStatus) {
		this.followStatus = followStatus;
	}

	/**
	 * A followed user gets the inverted style and the "unfollow" label, with a bounce animation.
	 * The result reports the follow flag with block set to false.
	 */
	public void onFollowView(boolean isFollow) {
		followButtonContainer.setVisibility(View.VISIBLE);
		followButtonContainer.setBackground(ContextCompat.getDrawable(getContext(), isFollow ? R.drawable.card_category_inverted : R.drawable.card_category));
		followButton.setTextColor(ContextCompat.getColor(getContext(), isFollow ? R.color.onboarding_category_text_color : R.color.onboarding_category_text_color_selected));
		followButton.setText(getString(isFollow ? R.string.tag_unfollow : R.string.tag_follow));
		AnimUtils.bounce(followButtonContainer);

		Intent data = new Intent();
		data.putExtra("comment-author-id", authorId);
		data.putExtra(BLOCK_USER_REQUEST, false);
		data.putExtra(FOLLOW_USER_REQUEST, isFollow);
		setResult(RESULT_OK, data);
	}

	/**
	 * Returns whether a session existed at call time. When logged in, it calls onActivityResult
	 * directly with code 1234, which only logs; otherwise it opens SignInActivity for that code.
	 */
	public boolean login() {
		boolean isLogged = userCtrl.getSession().isLoggedIn();
		if(isLogged)
			onActivityResult(1234, Activity.RESULT_OK, new Intent());
		else
			ActivityCompat.startActivityForResult((Activity)getContext(), new Intent(this, SignInActivity.class), 1234, new Bundle());

		return isLogged;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1234 is handled here only by logging, so the base class never sees it.
		if(requestCode == 1234)
			Log.d("Login", "userLoggedIn");
		else
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The bottom sheet gets first say: when its onBackPressed returns false the activity stays
		// open, and true lets the normal back handling run.
		if(feedSheetDialog != null && !feedSheetDialog.onBackPressed())
			return;
		super.onBackPressed();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The null check registers the receiver once per instance, so later onStart calls do not
		// add duplicates. It listens for the "ContentActivity" action until onDestroy.
		if (likeReceiver == null) {
			likeReceiver = new LikeBroadcastReceiver(this, this, this, null, null);
			LocalBroadcastManager.getInstance(this).registerReceiver(likeReceiver, new IntentFilter("ContentActivity"));
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onStart.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(likeReceiver);
		super.onDestroy();
	}

	@Override
	public void onLike(String feedItemId, boolean newStatusIsLike, int newLikesCount) {
		if (profileFragment != null) {
			profileFragment.getProfileFeedFragment().onUpdateItemLike(feedItemId, newStatusIsLike, newLikesCount);
		}
	}

	@Override
	public void onComment(String feedItemId, int newCommentsCount) {
		if (profileFragment != null) {
			profileFragment.getProfileFeedFragment().onUpdateItemComment(feedItemId, newCommentsCount);
		}
	}

	@Override
	public void onLikeChanged(Activity current, String contentId) {

	}

	@Override
	public void onFeedBlockUser(String userId) {
	}

	@Override
	public void onFeedItemRemove(String feedItemId) {
		// Forwards removals to the fragment's feed list.
		profileFragment.getProfileFeedFragment().onFeedItemRemove(feedItemId);
	}

	/**
	 * When followStatus is UNFOLLOW it subscribes to the user, and when FOLLOW it removes the
	 * subscription; any other state does nothing. On success the status flips, the sheet items are
	 * rebuilt and the button is redrawn. On error only a toast appears and the state stays
	 * unchanged.
	 */
	public void onFollow(FeedModel feedModel) {
		if (followStatus.equals(FeedDialogViewCtrl.Follow.UNFOLLOW)) {
			feedCtrl.onFollowSubscription("", FeedModel.getFeedType(FeedModel.FeedType.USER), feedModel.getObject()
					.getId(), feedModel.getObject().getName(), new CoreResponseListener<String>() {
				@Override
				public void onSuccess(String response) {
					followStatus = FeedDialogViewCtrl.Follow.FOLLOW;
					// The previous list is emptied before a fresh one replaces it and is handed to
					// the sheet.
					feedItems.clear();
					feedItems = Feed.getUserTypeItemList(getContext(), true);
					feedSheetDialog.setData(feedItems);

					onFollowView(true);
					isFollowing = true;
				}

				@Override
				public void onError(VolleyError error) {
					Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
				}
			});

		} else if (followStatus.equals(FeedDialogViewCtrl.Follow.FOLLOW)) {
			feedCtrl.onRemoveSubscription("", FeedModel.getFeedType(FeedModel.FeedType.USER), feedModel.getObject()
					.getId(), feedModel.getObject().getName(), new CoreResponseListener<String>() {
				@Override
				public void onSuccess(String response) {
					followStatus = FeedDialogViewCtrl.Follow.UNFOLLOW;
					feedItems.clear();
					feedItems = Feed.getUserTypeItemList(getContext(), false);
					feedSheetDialog.setData(feedItems);

					onFollowView(false);
					isFollowing = false;
				}

				@Override
				public void onError(VolleyError error) {
					Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Reads the name view that bindAuthorProfile assigns and fills.
	 */
	public String getUserName() {
		return userNameView.getText().toString();
	}
}
