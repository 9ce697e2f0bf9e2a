/*
 * Shows a scrollable list of content items followed by the comments on that content, plus an input
 * bar for writing, replying to and editing comments. getInstance packs the arguments, onCreate
 * unpacks them, and onCreateView builds the adapter, starts the comment load through makeRequest
 * and wires the input via setupCommentInput. Click callbacks from CommentHolder drive likes,
 * reports, replies, profile opening and long-press options, each going through CommentsCtrl for
 * the network part. The fields replyComment, editingComment, editingPosition and isEditing are
 * shared state read by the helper listeners and runnables, and sendComment relies on replyComment
 * to choose the parent.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.content.comments.CommentsPresenter;
import it.qualebex.qualebex.ui.content.scroll.helpers.AdSnapHelper;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;

import java.util.List;

import app.comments.listeners.ActionClickListener;
import app.comments.listeners.BlockUserResultCallback;
import app.comments.listeners.CommentOptionsDialogListener;
import app.comments.listeners.FragmentActionRunnable;
import app.comments.listeners.ReportCommentDialogListener;
import app.listeners.DialogClickListener2;
import app.listeners.DispatchClickListener2;
import tasks.CommentFocusRunnable;
import margins.MarginAdjustRunnable;
import selection.CommentSelectionListener;
import editing.FocusEditRunnable;
import reply.ReplyFocusRunnable;

import org.json.JSONObject;

public class ScrollContentAndCommentsFragment extends CoreFragment implements CommentHolder.OnClickListener, ContentAdapter.CommentableItem {

    public static final int NO_FLAGS = 0;
    public static final int REQUEST_CODE = 1234;
    /**
     * Holds a comment id, although it is read from the "comment-author-id" argument; makeRequest
     * compares it case-insensitively against comment ids to pick the comment to edit or highlight.
     */
    public String focusCommentId;
    public boolean isFeedContent;
    /**
     * When true, makeRequest opens the comment matching focusCommentId in edit mode instead of
     * just highlighting it.
     */
    public boolean isEditComment;
    public boolean isFromFeed;
    public ContentDetails.Model contentModel;

    /**
     * Last keyboard state reported by onKeyboardAction; showKeyboard compares against it because
     * it toggles the soft input rather than setting it.
     */
    public boolean keyboardVisible;

    public RecyclerView commentsRecycler;
    public ScrollContentAndCommentsAdapter commentsAdapter;
    public LinearLayoutManager layoutManager;
    public EditText commentEdit;
    public View sendButton;
    public View replyToolbar;
    public TextView replyTitle;
    /**
     * Comment being replied to, or null for a top-level comment; sendComment passes it to
     * CommentsCtrl.create as the parent.
     */
    public Comment replyComment;
    public View commentsContainer;
    public View loginLockView;

    public ScrollPresenter.ScrollItems itemsData;
    public CommentsCtrl commentsCtrl;
    public CommentsOptions commentsOptions;
    public int commentsCount;

    /**
     * Largest bottom padding seen on the comments container, kept so it can be restored after the
     * keyboard hides and the padding was set to zero.
     */
    public int bottomPadding;
    /**
     * Largest container height seen; the keyboard-visible height is computed from it, so it must
     * not shrink while the keyboard is open.
     */
    public int maxContainerHeight;

    /**
     * editingComment, editingPosition and isEditing change together: makeRequest sets all three
     * when an edit target is found, and resetEditState clears them back to null, -1 and false.
     */
    public Comment editingComment = null;
    public int editingPosition = -1;
    public boolean isEditing = false;

    /**
     * Labels shown in the report dialog; the adapter built from them is passed with the comment to
     * ReportCommentDialogListener, which receives the chosen row.
     */
    public final String[] reportReasons = {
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
     * Registered as a field initializer so registration happens before the fragment is created, as
     * the activity result API requires; the result of the profile screen goes to
     * BlockUserResultCallback.
     */
    public final ActivityResultLauncher<Intent> profileLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult()
            ,new BlockUserResultCallback(this));


    /**
     * Builds the fragment with all state in its arguments bundle so it survives recreation.
     * commentsOptions and contentModel are dereferenced here, so both must be non-null. The
     * content model is stored by its enum name and rebuilt with valueOf in onCreate. "ITEM_KEY"
     * holds the content id and is only read when reporting a restore failure.
     */
    public static ScrollContentAndCommentsFragment getInstance(ScrollPresenter.ScrollItems data, CommentsOptions commentsOptions, String commentAuthorId, boolean isEditComment, int commentsCount, boolean isFeedContent, boolean isFromFeed, ContentDetails.Model contentModel){
        Bundle bundle = new Bundle();
        bundle.putParcelable("ITEMS_KEY", data);
        bundle.putParcelable("COMMENTS_OPTIONS", commentsOptions);
        bundle.putInt("COMMENTS_COUNT_KEY", commentsCount);
        bundle.putBoolean("edit-comment", isEditComment);
        bundle.putString("comment-author-id", commentAuthorId);
        bundle.putString("ITEM_KEY", commentsOptions.getContentId());
        bundle.putString("CONTENT_MODEL", contentModel.name());
        bundle.putBoolean("FEED_CONTENT", isFeedContent);
        bundle.putBoolean("IS_FROM_FEED", isFromFeed);

        ScrollContentAndCommentsFragment fragment = new ScrollContentAndCommentsFragment();
        fragment.setArguments(bundle);

        return  fragment;
    }


    /**
     * Reads state from the arguments, falling back to the saved state bundle only when there are
     * no arguments. commentsCtrl is created first because the failure branch asks it for the
     * session. A missing or unknown content model name makes valueOf throw, which the catch blocks
     * absorb; in the arguments branch the fields read before the failure keep their values.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        commentsCtrl = new CommentsCtrl(this);
        if (getArguments() != null){

                try {
                    this.itemsData = getArguments().getParcelable("ITEMS_KEY");
                    this.commentsCount = getArguments().getInt("COMMENTS_COUNT_KEY");
                    this.commentsOptions = getArguments().getParcelable("COMMENTS_OPTIONS");
                    this.isEditComment = getArguments().getBoolean("edit-comment");
                    this.focusCommentId = getArguments().getString("comment-author-id");
                    this.isFeedContent = getArguments().getBoolean("FEED_CONTENT");
                    this.isFromFeed = getArguments().getBoolean("IS_FROM_FEED");
                    this.contentModel = ContentDetails.Model.valueOf(getArguments().getString("CONTENT_MODEL"));
                } catch (RuntimeException e) {
                    Log.d("ContentActivity", e.getMessage());
                }
            } else if (savedInstanceState != null){

            try {
                this.itemsData = savedInstanceState.getParcelable("ITEMS_KEY");
                this.commentsCount = savedInstanceState.getInt("COMMENTS_COUNT_KEY");
                this.commentsOptions = savedInstanceState.getParcelable("COMMENTS_OPTIONS");
                this.isEditComment = savedInstanceState.getBoolean("edit-comment");
                this.focusCommentId = savedInstanceState.getString("comment-author-id");
                this.isFeedContent = savedInstanceState.getBoolean("FEED_CONTENT");
                this.isFromFeed = savedInstanceState.getBoolean("IS_FROM_FEED");
                this.contentModel = ContentDetails.Model.valueOf(savedInstanceState.getString("CONTENT_MODEL"));
            } catch (RuntimeException e) {
                // On a failed restore the error is reported with the content id and login state as
                // custom keys, then the host activity is closed.
                Throwable throwable = new Throwable(e);
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.setCustomKey("URL", getArguments().getString("ITEM_KEY"));
                crashlytics.setCustomKey("LoggedUser", commentsCtrl.getSession().isLoggedIn());
                crashlytics.recordException(throwable);

                if (getActivity() != null){
                    getActivity().finish();
                }
            }
        }

        // Later code such as setupCommentInput dereferences commentsOptions, so without it the
        // host activity is finished.
        if (commentsOptions == null && getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scroll_content_and_comments, container, false);

        commentsContainer = view.findViewById(R.id.comments_main_container);
        commentsRecycler = view.findViewById(R.id.comments_recycler);
        commentEdit = view.findViewById(R.id.comment_edit);
        sendButton = view.findViewById(R.id.comment_send_button);
        replyToolbar = view.findViewById(R.id.reply_toolbar);
        replyTitle = view.findViewById(R.id.reply_title);
        loginLockView = view.findViewById(R.id.login_lock_view);

        // Disabling change animations lets updateComment rebind a single row, for example after a
        // like toggle, without a cross-fade.
        if (commentsRecycler.getItemAnimator() != null){
            ((SimpleItemAnimator) commentsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // The snap helper owns the layout manager; keeping a reference lets sendComment scroll to
        // a newly inserted comment.
        AdSnapHelper helper = new AdSnapHelper(commentsRecycler);
        layoutManager = helper.getLayoutManager();

        // The host activity is cast to ContentActivity, so this fragment must be hosted by one.
        commentsAdapter = new ScrollContentAndCommentsAdapter(
                (ContentActivity) getActivity(),
                itemsData,
                commentsRecycler,
                this,
                commentsOptions,
                isFeedContent);

        commentsAdapter.setCommentSelectionListener(new CommentSelectionListener(this));

        View commentsHeader = view.findViewById(R.id.comments_header);
        View commentsToolbar = view.findViewById(R.id.comment_toolbar);
        // The header and input toolbar live in the fragment layout, not in the list, and are
        // handed to the adapter so it can show or move them alongside the comments.
        commentsAdapter.setCommentsHeaderAndInput(commentsHeader, commentsToolbar);


            helper.listenSnap(commentsAdapter);

        commentsAdapter.setCommentsCount(commentsCount);

        // Started only after the adapter exists, because the response callback writes straight
        // into its fields.
        makeRequest();

        // Called after the views are looked up above, since it uses loginLockView, commentEdit and
        // sendButton.
        setupCommentInput(view);

        // ActionClickListener receives this fragment and its behavior is defined in that class.
        replyToolbar.setOnClickListener(new ActionClickListener(this, 0));

        return view;
    }


    /**
     * Configures the new-comment bar in one of three states: writing disabled, logged-in user with
     * avatar and send button, or logged-out with a lock overlay. A null root view, as getView()
     * can return when loadEditText runs before or after the view exists, leaves everything
     * unchanged.
     */
    public final void setupCommentInput(View rootView) {
        if (rootView == null){
            return;
        }

        // When the options forbid writing, only the adapter input is disabled and the avatar views
        // are left untouched.
        if (!commentsOptions.canWrite()){
            commentsAdapter.enableInput(false);
        } else {
            commentsAdapter.enableInput(true);
            ImageView profilePicturePlaceholder = rootView.findViewById(R.id.new_comment_profile_picture_placeholder);
            AppCompatImageView profilePictureView = rootView.findViewById(R.id.new_comment_profile_picture);
            AppCompatImageView profilePictureViewEmpty = rootView.findViewById(R.id.new_comment_profile_picture_placeholder_empty);

            QualeBexTextView authorPlaceHolderView = rootView.findViewById(R.id.new_comment_placeholder_name);
            if (commentsCtrl.getSession().isLoggedIn()) {
                loginLockView.setVisibility(View.GONE);
                // Keeps the send button dimmed to 0.4 alpha and unclickable while the text is
                // empty; typing one character makes it fully opaque and clickable.
                commentEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        sendButton.setAlpha(s.length() == 0 ? 0.4f : 1.0f);
                        sendButton.setClickable(s.length() != 0);
                    }
                });

                UserModel user = commentsCtrl.getSession().getUser();

                // With a stored image the avatar is loaded through the masked loader; the cast
                // requires the layout view to be an ImageViewWithMask.
                if (user.isHasImage()){

                    String imageUrl = user.getImage();
                    ImageLoader.loadUrlWithMask(imageUrl, profilePictureView.getContext(), R.drawable.placeholder_mask_40, (ImageViewWithMask) profilePictureView, new ImageLoader.ImageLoadListener() {
                        @Override
                        public void onSuccess() {
                            profilePictureView.setVisibility(View.VISIBLE);
                            profilePictureViewEmpty.setVisibility(View.GONE);
                            profilePicturePlaceholder.setVisibility(View.GONE);
                            authorPlaceHolderView.setVisibility(View.GONE);
                        }

                        // A failed load falls back to the same placeholder text and empty-avatar
                        // layout used when the user has no image.
                        @Override
                        public void onError() {
                            String placeholder = UserUtils.getAuthorPlaceholder(user.getDisplayName());
                            authorPlaceHolderView.setText(placeholder);

                            profilePictureView.setVisibility(View.INVISIBLE);
                            profilePictureViewEmpty.setVisibility(View.VISIBLE);
                            profilePicturePlaceholder.setVisibility(View.GONE);
                            authorPlaceHolderView.setVisibility(View.VISIBLE);
                        }
                    });

                } else {

                    String placeholder = UserUtils.getAuthorPlaceholder(user.getDisplayName());
                    authorPlaceHolderView.setText(placeholder);

                    authorPlaceHolderView.setVisibility(View.VISIBLE);
                   profilePictureView.setVisibility(View.INVISIBLE);
                    profilePictureViewEmpty.setVisibility(View.VISIBLE);
                    profilePicturePlaceholder.setVisibility(View.GONE);
                }

                // Sending is handled by DialogClickListener2, which receives this fragment.
                sendButton.setOnClickListener(new DialogClickListener2(this, 4));

            } else {

                // Logged-out users see the lock view over the input; tapping it is handled by
                // DispatchClickListener2.
                authorPlaceHolderView.setVisibility(View.GONE);
                profilePicturePlaceholder.setVisibility(View.VISIBLE);
                profilePictureView.setVisibility(View.GONE);
                loginLockView.setOnClickListener(new DispatchClickListener2(this, 2));
                loginLockView.setVisibility(View.VISIBLE);
            }

            // Clears any leftover text, which also runs the watcher above and resets the send
            // button to its dimmed state.
            commentEdit.setText("");
        }
    }

    /**
     * Shifts the comments container up by the vertical coordinate of lowerPoint, then posts a
     * follow-up adjustment after 10 ms. For lowerPoint {0, 320} the top margin becomes -320. A
     * null lowerPoint skips the immediate change and only posts the follow-up.
     */
    public final void adjustCommentsMargin(int[] lowerPoint){

        if (lowerPoint != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) commentsContainer.getLayoutParams();
            layoutParams.topMargin = lowerPoint[1] * (-1);
            commentsContainer.setLayoutParams(layoutParams);
        }

        commentsContainer.postDelayed(new MarginAdjustRunnable(this, lowerPoint, 2), 10);
    }

    /**
     * Resizes the comments container around the soft keyboard. While visible, its height is the
     * largest height seen minus contentBottomY and its bottom padding is zero; when hidden it goes
     * back to MATCH_PARENT and the saved padding. For a maximum of 1800 and contentBottomY of 900
     * the height becomes 900.
     */
    @Override
    public void onKeyboardAction(boolean visible, int contentBottomY) {

        // The keyboard can be reported before onCreateView or after the view is gone, when the
        // container is null.
        if (commentsContainer == null){
            return;
        }

        keyboardVisible = visible;

        // Both values only grow, so readings taken while the container is already shrunk or
        // unpadded never replace the full size.
        bottomPadding = Math.max(bottomPadding, commentsContainer.getPaddingBottom());
        maxContainerHeight = Math.max(maxContainerHeight, commentsContainer.getHeight());
        ViewGroup.LayoutParams layoutParams = commentsContainer.getLayoutParams();
        if (visible){
            layoutParams.height = maxContainerHeight - contentBottomY;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        commentsContainer.setLayoutParams(layoutParams);

        commentsContainer.setPadding(
                NO_FLAGS,
                NO_FLAGS,
                NO_FLAGS,
                visible ? NO_FLAGS : bottomPadding);

        int sdkVersion = Build.VERSION.SDK_INT;
        // On API 23 and lower the margin is adjusted again through the posted follow-up only,
        // without changing the top margin here.
        if (sdkVersion <= 23){
            adjustCommentsMargin(null);
        }

        // Keeps the reply target, or the comment list when there is none, in view once the
        // keyboard takes space.
        if (visible){
            commentsAdapter.focusComments(replyComment, false);
        }

        // The activity toolbar is hidden while typing to free vertical space and shown again when
        // the keyboard closes.
        if (getActivity() != null){
            View contentToolbar = getActivity().findViewById(R.id.content_toolbar);
            if (contentToolbar != null){
                contentToolbar.setVisibility(visible ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Toggles the like locally before the server replies. Login is enforced only when the host is
     * a ContentActivity; a false login() result stops here. The count delta is computed from the
     * old state before setLiked runs: a liked comment passes -1 and an unliked one passes +1. The
     * request sends the new liked state.
     */
    @Override
    public void onLikeClick(Comment comment, ImageView reactionView, int id) {

        if (getActivity() instanceof ContentActivity){
            if (!((ContentActivity) getActivity()).login()){
                return;
            }
        }

        AnimUtils.fillLike(getContext(), reactionView, !comment.getLiked(), true);
        comment.setLiked(!comment.getLiked(), comment.getLiked() ? -1 : 1);
        commentsAdapter.updateComment(id);

        commentsCtrl.setReaction(comment.getDomain(), comment.getLiked(), commentsOptions.getContentId(), comment.getId(), new CoreController.ParsedResponse() {
            @Override
            public void onSuccess(Object response) {
                Log.d("commentReaction", ((JSONObject) response).toString());
            }

            @Override
            public void onError(String error) {
                // revert the optimistic like toggle
                comment.setLiked(!comment.getLiked(), comment.getLiked() ? -1 : 1);
                commentsAdapter.updateComment(id);
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens a list dialog of the report reasons after the same login gate as likes. The rows are
     * attached only when a context exists; the title is a plain TextView padded 15, 15, 15 and 10
     * pixels.
     */
    @Override
    public void onReportClick(final Comment comment) {

        if (getActivity() instanceof ContentActivity){
            if (!((ContentActivity)getActivity()).login()){
                return;
            }
        }

        TextView titleTextView = new TextView(getContext());
        titleTextView.setText(R.string.report_title);
        titleTextView.setPadding(15,15,15,10);
        titleTextView.setGravity(Gravity.START);
        titleTextView.setTextSize(18);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCustomTitle(titleTextView);

        if (getContext() != null) {
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_selectable_list_item, reportReasons);

            builder.setAdapter(adapter, new ReportCommentDialogListener(this, adapter, comment));
        }

        builder.setNegativeButton(R.string.cancel, null);

        builder.show();
    }

    /**
     * Enters reply mode for the given comment, or leaves it when comment is null, which
     * sendComment uses after a successful post. The toolbar shows the author's name, and the
     * keyboard opens only when a reply target is set.
     */
    @Override
    public void onReplyClick(Comment comment) {

        if (getActivity() instanceof ContentActivity){
            if (!((ContentActivity)getActivity()).login()){
                return;
            }
        }

        replyComment = comment;
        if (comment != null){
            replyTitle.setText(comment.getAuthor().getName());
        }
        replyToolbar.setVisibility(comment != null ? View.VISIBLE : View.GONE);
        if (comment != null){
            showKeyboard(true);
        }
    }

    /**
     * The profile is opened through profileLauncher so its result comes back to
     * BlockUserResultCallback.
     */
    @Override
    public void onProfileClick(CommentAuthor author) {
        Intent intent = new Intent(getActivity(), PublicProfileActivity.class);
        intent.putExtra("comment-author-id", author.getId());
        profileLauncher.launch(intent);
    }

    /**
     * Builds the long-press menu: "copy" is always the first row, and "edit" is added second only
     * when the current user wrote the comment and it has no replies. CommentOptionsDialogListener
     * maps the selected row using the comment and its list position.
     */
    @Override
    public void onLongClick(Comment comment, int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        if (getContext() != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);

            adapter.add(getString(R.string.comment_copy));

            if (QualeBexSession.getInstance(getContext()).isMe(comment.getAuthor().getId()) && comment.getSubComments().size() == 0) {
                adapter.add(getString(R.string.comment_edit));
            }

            builder.setAdapter(adapter, new CommentOptionsDialogListener(this, comment, position));
        }

        builder.create().show();
    }

    /**
     * Uses toggleSoftInput, which flips the current state, so the early return on a matching
     * keyboardVisible is what stops a show request from hiding an open keyboard. Failures from the
     * input method service are ignored.
     */
    @Override
    public void showKeyboard(boolean visible) {
        if (keyboardVisible == visible){
            return;
        }
        if (getActivity() != null){
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } catch (Exception ignored){}
        }
        if (visible){
            commentEdit.requestFocus();
        }
    }

    @Override
    public void loadEditText() {
        setupCommentInput(getView());
    }

    /**
     * Scrolls or focuses the adapter to the comments section with no reply target.
     */
    @Override
    public void focusComments() {
        if (commentsAdapter != null){
            commentsAdapter.focusComments(null, true);
        }
    }

    /**
     * Stores the same keys that onCreate reads back from a saved state bundle. Any exception, such
     * as contentModel being null, is only logged, leaving the bundle partly filled.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putParcelable("ITEMS_KEY", getArguments());
            outState.putParcelable("COMMENTS_COUNT_KEY", getArguments());
            outState.putParcelable("COMMENTS_OPTIONS", getArguments());
            outState.putBoolean("edit-comment", isEditComment);
            outState.putBoolean("FEED_CONTENT", isFeedContent);
            outState.putBoolean("IS_FROM_FEED", isFromFeed);
            outState.putString("comment-author-id", focusCommentId);
            outState.putString("CONTENT_MODEL", contentModel.name());
        } catch (Exception e) {
            Log.d("ContentActivity", e.getMessage());
        }
    }

    /**
     * Static so posted listeners and runnables can leave edit mode on a given fragment. Requires
     * the view to have been created, since commentEdit is cleared directly; the follow-up runnable
     * runs 700 ms later only if a view exists.
     */
    public static void resetEditState(ScrollContentAndCommentsFragment fragment) {
        fragment.isEditing = false;
        fragment.editingPosition = -1;
        fragment.editingComment = null;
        fragment.commentEdit.setText("");
        if (fragment.getView() != null){
            fragment.getView().postDelayed(new FragmentActionRunnable(fragment, 0), 700);
        }
    }

    /**
     * Fetches every comment for commentsOptions and installs them in the adapter. In edit mode it
     * first finds the edit target among top-level comments and then among replies, stopping at the
     * first match. A null focusCommentId never matches because equalsIgnoreCase returns false for
     * null. The list always gets a fresh presenter, and the comment count is pushed to the
     * adapter, this fragment and the host activity.
     */
    public void makeRequest(){
        commentsCtrl.getAll(commentsOptions, new CoreController.ParsedResponse() {
            @Override
            public void onSuccess(Object response) {

                List<Comment> allComments = (List<Comment>) response;

                if (isEditComment) {

                    // A separate presenter built from the same list serves only the edit-target
                    // search.
                    CommentsPresenter cmP = new CommentsPresenter(allComments);
                    boolean founded = false;

                    for (Comment comment : cmP.getComments()) {

                        if (comment.getId().equalsIgnoreCase(focusCommentId)) {

                            editingComment = comment;
                            isEditing = true;

                            // The adapter returns the row position of the comment being edited,
                            // kept in editingPosition for later updates.
                            editingPosition = commentsAdapter.onFocusEditComment(comment);

                            if (getView() != null) {
                                // The focus runnable is delayed 700 ms, so it fires after the list
                                // has been refreshed below.
                                getView().postDelayed(new CommentFocusRunnable(ScrollContentAndCommentsFragment.this, editingComment, 2), 700);
                            }
                            founded = true;
                            break;
                        }
                    }
                    if (!founded) {

                        // Replies are searched only when no top-level comment matched; the wrapper
                        // from the indented list is passed to FocusEditRunnable instead of the
                        // bare comment.
                        for (CommentsPresenter.IndentedComment subComment : cmP.getIndentedComments()) {

                            if (subComment.comment.getId().equalsIgnoreCase(focusCommentId)) {

                                editingComment = subComment.comment;
                                isEditing = true;

                                editingPosition = commentsAdapter.onFocusEditComment(editingComment);

                                if (getView() != null) {
                                    getView().postDelayed(new FocusEditRunnable(ScrollContentAndCommentsFragment.this, subComment, 1), 700);
                                }
                                break;
                            }
                        }
                    }
                }

                CommentsPresenter presenter = new CommentsPresenter(allComments);
                // Clearing loading and collapsed before notifyDataSetChanged makes the adapter
                // draw the full comment rows instead of a loading state.
                commentsAdapter.loading = false;
                commentsAdapter.collapsed = false;
                commentsAdapter.commentsPresenter = presenter;
                commentsAdapter.commentsCount = presenter.getCount();
                commentsCount = commentsAdapter.commentsCount;
                commentsAdapter.activity.updateCommentsCount(commentsAdapter.commentsCount);

                // outside edit mode, highlight the requested comment: first top-level match, else every matching reply
                if (!isEditComment && focusCommentId != null && !focusCommentId.isEmpty()) {
                    boolean found = false;
                    for (Comment comment : presenter.getComments()) {
                        if (comment.getId().equalsIgnoreCase(focusCommentId)) {
                            commentsAdapter.onFocusComment(comment);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        for (CommentsPresenter.IndentedComment subComment : presenter.getIndentedComments()) {
                            if (subComment.comment.getId().equalsIgnoreCase(focusCommentId)) {
                                commentsAdapter.onFocusComment(subComment.comment);
                            }
                        }
                    }
                }

                // The comment range starts right after the content items, so with 3 content items
                // and 5 comments the comments fill rows 3 to 7.
                commentsAdapter.updateCommentsRange(commentsAdapter.contentItemsCount, commentsAdapter.commentsCount);
                commentsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {

                // A failed load only shows a toast; the adapter keeps its current loading state.
                Toast.makeText(getContext(), getString(R.string.error_loading), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts text as a new comment, or as a reply when replyComment is set, under a modal progress
     * dialog. Nothing is sent when the fragment has no view. After success it leaves reply mode,
     * clears the input and posts ReplyFocusRunnable after 700 ms.
     */
    public void sendComment(String text) {

        if (getView() != null) {

            final ProgressDialog progress = ProgressDialog.show(getView().getContext(), "", getView().getContext().getString(R.string.loading), true);
            progress.show();

            commentsCtrl.create(commentsOptions, replyComment, text, new CoreController.ParsedResponse() {
            @Override
            public void onSuccess(Object response) {
                Comment comment = (Comment) response;

                progress.dismiss();
                // A null comment in a successful response is treated as held for approval, so
                // nothing is inserted and the user gets a toast.
                if (comment != null){
                    // The adapter returns where the new comment landed; scrolling with offset 0
                    // puts it at the top of the list.
                    int commentPosition = commentsAdapter.insertComment(comment, replyComment);
                    layoutManager.scrollToPositionWithOffset(commentPosition, 0);
                    commentsRecycler.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getContext(), getString(R.string.comment_is_waiting_for_approval), Toast.LENGTH_SHORT).show();
                }
                onReplyClick(null);
                commentEdit.setText("");

                if (getView() != null){
                    getView().postDelayed(new ReplyFocusRunnable(ScrollContentAndCommentsFragment.this, 2), 700);
                }

                // IF IS FEED WORK THE FEED RECYCLER FROM COMMENT ACTION
                if(getContext() != null && comment != null && comment.getContentId() != null){
                    // The count is raised only for a non-null comment with a content id. Both
                    // broadcasts use the host context's simple class name as the action, so a host
                    // of class ContentActivity sends to "ContentActivity", and receivers
                    // registered under that name update the item and its footer.
                    commentsCount++;
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(getContext().getClass().getSimpleName()).putExtra("FEED_CONTENT_EVENT", true).putExtra("FEED_COMMENT_ACTION", true).putExtra("FOLLOW_CONTENT_ID", comment.getContentId()).putExtra("COMMENT_COUNT", commentsCount));
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(getContext().getClass().getSimpleName()).putExtra("FEED_FOOTER_EVENT", true).putExtra("FEED_COMMENT_ACTION", true).putExtra("FOLLOW_CONTENT_ID", comment.getContentId()).putExtra("COMMENT_COUNT", commentsCount));
                }
            }

            @Override
            public void onError(String error) {

                // The progress dialog is dismissed on both paths so the screen never stays blocked
                // after the request ends.
                progress.dismiss();
                Toast.makeText(getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
            }
        });
        }
    }



}
