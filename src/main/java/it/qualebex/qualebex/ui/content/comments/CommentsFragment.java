/*
 * Shows the threaded comments of one content item and lets the user like, reply to, report and
 * post comments. getInstance puts the options, count and optional highlighted comment id into the
 * arguments, and onCreate reads them back. onCreateView binds the views, then either shows a
 * presenter cached in the arguments or calls makeRequest, which asks CommentsCtrl for all comments
 * and hands the result to showComments. showComments stores the presenter back into the arguments,
 * so a later view creation reuses it instead of loading again. The reply target set by
 * onReplyClick is shared with sendComment, which clears it through onReplyClick(null) once the
 * server answers successfully.
 */
package it.qualebex.qualebex.ui.content.comments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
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

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;

import java.text.MessageFormat;
import java.util.List;

import app.listeners.MultiActionClickListener2;
import app.listeners.NavigationClickListener3;

import org.json.JSONObject;

import app.ui.listeners.EventMapClickListener;
import app.ui.listeners.RunnableDispatcher;

import callbacks.ReportReasonClickListener;
import callbacks.ContainerMarginRunnable;
import callbacks.ScrollToCommentRunnable;

public class CommentsFragment extends CoreFragment implements CommentHolder.OnClickListener, ContentAdapter.CommentableItem {

    /**
     * Scroll offset of zero, so a scrolled-to comment is placed at the top edge of the list.
     */
    public static final int NO_OFFSET = 0;
    /**
     * Choices listed in the report dialog, in this order, through an ArrayAdapter built in
     * onReportClick.
     */
    public final String[] reportReasons = {"Contenuto inappropriato", "Contenuto che incita al razzismo", "Contenuto che incita alla violenza", "Contenuto sessualmente esplicito", "Materiale protetto da copytight", "Spam o scam/truffa", "Contenuto non attinente", "Altro motivo"};
    public View commentsContainer;
    public QualeBexTextView newCommentPlaceholderName;
    public TextView commentsTitle;
    public EditText commentEdit;
    public RecyclerView commentsRecycler;
    public LinearLayoutManager layoutManager;
    public View replyToolbar;
    public TextView replyTitle;
    public View noCommentsMessage;
    public View sendButton;
    public View progressView;
    /**
     * Starts from the COMMENTS_COUNT_KEY argument and goes up by one for each sent comment that is
     * broadcast in sendComment.
     */
    public int commentsCount;
    /**
     * Largest bottom padding seen on the container, recorded in onKeyboardAction and put back when
     * the keyboard hides.
     */
    public int bottomPadding;
    /**
     * Largest container height seen, used as the full height from which the keyboard popup height
     * is subtracted.
     */
    public int maxContainerHeight;
    /**
     * Set by onKeyboardAction; showKeyboard compares against it so the soft input is toggled only
     * when the state must change.
     */
    public boolean keyboardVisible;
    /**
     * Id from COMMENT_ITEM_KEY; when not null, showComments scrolls to the matching comment.
     */
    public String highlightedCommentId = null;
    public View loginLockView;
    /**
     * Comment being answered, or null for a top-level comment; sendComment passes it to the
     * controller and to the adapter insert.
     */
    public Comment replyTarget;
    public CommentsCtrl commentsCtrl;
    public CommentsOptions commentsOptions;
    public CommentsAdapter adapter;

    @Override
    public void focusComments() {}

    /**
     * Always hides the progress view. With at least one entry it fills the adapter and sets the
     * title from the adapter's item count, which counts replies too. With none it shows only the
     * empty message.
     */
    public final void showComments(CommentsPresenter presenter) {
        progressView.setVisibility(View.GONE);

        if (presenter.getCount() != 0) {
            commentsRecycler.setVisibility(View.VISIBLE);
            adapter.setData(presenter);
            noCommentsMessage.setVisibility(View.GONE);

            updateCommentsCount(adapter.getItemCount());

            // Searches the flattened list by id, so a highlighted reply at any depth is found as
            // well as a top-level comment.
            if (highlightedCommentId != null) {
                Comment commentFound = null;
                for (CommentsPresenter.IndentedComment indentedComment : presenter.getIndentedComments()) {
                    if (indentedComment.comment.getId().equals(highlightedCommentId)) {
                        commentFound = indentedComment.comment;
                        break;
                    }
                }

                if (commentFound != null) {
                    int commentPosition = presenter.indexOf(commentFound);
                    layoutManager.scrollToPositionWithOffset(commentPosition, 0);

                    // The Handler is created on the current thread's looper, and the runnable gets
                    // the same position 800 ms after the immediate scroll.
                    new Handler().postDelayed(new ScrollToCommentRunnable(this, commentPosition), 800);
                }
            }
        } else {
            // The title and recycler are left as they were, so after makeRequest the list stays
            // INVISIBLE and the title keeps the count from the arguments.
            noCommentsMessage.setVisibility(View.VISIBLE);
        }

        // The cached presenter under COMMENTS_CACHE is what makes onCreateView skip the network
        // request the next time it runs.
        if (this.getArguments() != null) {
            this.getArguments().putParcelable("COMMENTS_CACHE", presenter);
        }
    }

    /**
     * Builds the fragment with its arguments; commentId may be null, and it is then read back as
     * null, which means no comment is highlighted.
     */
    public static CommentsFragment getInstance(CommentsOptions options, int commentsCount, @Nullable String commentId) {
        CommentsFragment commentFragment = new CommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("COMMENTS_OPTIONS", options);
        bundle.putString("ITEM_KEY", options.getBaseUrl());
        bundle.putInt("COMMENTS_COUNT_KEY", commentsCount);
        bundle.putString("COMMENT_ITEM_KEY", commentId);
        commentFragment.setArguments(bundle);
        return commentFragment;
    }

    /**
     * Called from onCreateView and from loadEditText with the fragment's view. A null view does
     * nothing. The input bar is hidden when the options deny writing. Otherwise it is shown, and
     * the login state decides between the avatar with the typing listener and the login lock.
     */
    public final void setupCommentInput(View view) {
        if (view == null)
            return;

        final View editContainer = view.findViewById(R.id.comment_toolbar);
        final View editContainerShadow = view.findViewById(R.id.comment_toolbar_shadow);

        // Null options are treated as allowing comments.
        if (commentsOptions != null && !commentsOptions.canWrite()) {
            editContainer.setVisibility(View.GONE);
            editContainerShadow.setVisibility(View.GONE);
        } else {
            editContainer.setVisibility(View.VISIBLE);
            editContainerShadow.setVisibility(View.VISIBLE);
            final ImageView image = (ImageView) view.findViewById(R.id.new_comment_profile_picture);

            if (commentsCtrl.getSession().isLoggedIn()) {
                loginLockView.setVisibility(View.GONE);

                commentEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty field leaves the send button at 30% opacity and not clickable;
                        // any text restores full opacity and clicks.
                        sendButton.setAlpha(s.length() == 0 ? 0.3f : 1.f);
                        sendButton.setClickable(s.length() != 0);
                    }
                });

                // With a profile image the masked avatar is loaded. A load error, or a user with
                // no image, shows the placeholder built from the display name instead.
                if (commentsCtrl.getSession().getUser().isHasImage()) {
                    ImageLoader.loadUrlWithMask(commentsCtrl.getSession().getUser().getImage(),
                            image.getContext(),
                            R.drawable.placeholder_mask_40,
                            (ImageViewWithMask) image,
                            new ImageLoader.ImageLoadListener() {
                                @Override
                                public void onError() {
                                    String userName = commentsCtrl.getSession().getUser().getDisplayName();
                                    String placeholderName = UserUtils.getAuthorPlaceholder(userName);
                                    newCommentPlaceholderName.setText(placeholderName);
                                    newCommentPlaceholderName.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onSuccess() {
                                    image.setVisibility(View.VISIBLE);
                                    newCommentPlaceholderName.setVisibility(View.GONE);
                                }
                            }
                    );
                } else {
                    String userName = commentsCtrl.getSession().getUser().getDisplayName();
                    String placeholderName = UserUtils.getAuthorPlaceholder(userName);
                    newCommentPlaceholderName.setText(placeholderName);
                    newCommentPlaceholderName.setVisibility(View.VISIBLE);
                }
            } else {
                // Not logged in: the lock view covers the input and its click goes to an
                // EventMapClickListener built with this fragment.
                loginLockView.setOnClickListener(new EventMapClickListener(this, 4));
                loginLockView.setVisibility(View.VISIBLE);
            }

            sendButton.setOnClickListener(new MultiActionClickListener2(this, 3));
            commentEdit.setText(""); // this also fires afterTextChange so we enable/disable the sendButton
        }
    }

    public final void updateCommentsCount(int commentsCount) {
        // MessageFormat formats the number with the locale's grouping, so for example 1234 in an
        // English locale gives "1,234 " followed by the comments string.
        commentsTitle.setText(MessageFormat.format("{0} {1}", commentsCount, getString(R.string.comments)));
    }

    @Override
    public void showKeyboard(boolean enable) {
        // toggleSoftInput flips the keyboard rather than setting it, so this early return is what
        // stops a show request from hiding an already visible keyboard.
        if (keyboardVisible == enable)
            return;

        if (getActivity() != null) {
            try {
                // Any exception from the input method service is swallowed, and focus is still
                // requested below when enabling.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } catch (Exception ignored) {
            }
        }

        if (enable) {
            commentEdit.requestFocus();
        }
    }

    /**
     * With a location, the top margin becomes the negative of its y value, for example y = 120
     * gives a margin of -120 and moves the container up by 120 px. The delayed runnable is posted
     * in both cases, 10 ms later.
     */
    public final void adjustContainerMargin(int[] location) {
        if (location != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) commentsContainer.getLayoutParams();
            params.topMargin = -location[1];
            commentsContainer.setLayoutParams(params);
        }

        commentsContainer.postDelayed(new ContainerMarginRunnable(this, location, 0), 10);
    }

    @Override
    public void loadEditText() {
        setupCommentInput(getView());
    }

    /**
     * Shows the spinner and hides the list and empty message before the request. Nothing is
     * requested when the options are null.
     */
    public void makeRequest() {
        progressView.setVisibility(View.VISIBLE);
        commentsRecycler.setVisibility(View.INVISIBLE);
        noCommentsMessage.setVisibility(View.GONE);

        if (commentsOptions != null) {
            commentsCtrl.getAll(commentsOptions, new CoreController.ParsedResponse() {
                @Override
                public void onSuccess(Object model) {
                    // The controller's model is cast unchecked to a list of top-level comments,
                    // each carrying its replies.
                    List<Comment> comments = (List<Comment>) model;
                    showComments(new CommentsPresenter(comments));
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(getContext(), getString(R.string.error_loading), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        commentsCtrl = new CommentsCtrl(this);
        // The options may be null here; later code checks commentsOptions before using it.
        commentsOptions = getArguments() != null ? (CommentsOptions) getArguments().getParcelable("COMMENTS_OPTIONS") : null;
        commentsCount = getArguments().getInt("COMMENTS_COUNT_KEY");
        // getString with a null default keeps highlightedCommentId null when no comment id was
        // passed.
        highlightedCommentId = getArguments().getString("COMMENT_ITEM_KEY", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments, container, false);
        commentsTitle = (TextView) view.findViewById(R.id.content_comment_title);
        commentsContainer = view.findViewById(R.id.comments_main_container);
        commentsRecycler = (RecyclerView) view.findViewById(R.id.comments_recycler);
        commentEdit = (EditText) view.findViewById(R.id.comment_edit);
        newCommentPlaceholderName = (QualeBexTextView) view.findViewById(R.id.new_comment_placeholder_name);
        sendButton = view.findViewById(R.id.comment_send_button);
        progressView = view.findViewById(R.id.progress);
        replyToolbar = view.findViewById(R.id.reply_toolbar);
        replyTitle = (TextView) view.findViewById(R.id.reply_title);
        noCommentsMessage = view.findViewById(R.id.no_comments_message);
        loginLockView = view.findViewById(R.id.login_lock_view);

        layoutManager = new LinearLayoutManager(getContext());
        commentsRecycler.setLayoutManager(layoutManager);
        adapter = new CommentsAdapter(commentsOptions, this);
        commentsRecycler.setAdapter(adapter);

        // Cached path: showComments sets the title from the cached list. Request path: the title
        // shows the argument count until the response replaces it.
        if (getArguments() != null && getArguments().containsKey("COMMENTS_CACHE")) {
            showComments((CommentsPresenter) getArguments().getParcelable("COMMENTS_CACHE"));
        } else {
            makeRequest();
            updateCommentsCount(commentsCount);
        }

        setupCommentInput(view);

        // Clicks on the reply bar are handled by a NavigationClickListener3 built with this
        // fragment.
        replyToolbar.setOnClickListener(new NavigationClickListener3(this, 3));
        return view;
    }

    @Override
    public void onKeyboardAction(boolean enable, int popupHeight) {
        if (commentsContainer == null) {
            return;
        }

        keyboardVisible = enable;
        // Taking the maximum keeps values measured while the keyboard had shrunk the container
        // from replacing the full ones.
        bottomPadding = Math.max(bottomPadding, commentsContainer.getPaddingBottom());
        maxContainerHeight = Math.max(maxContainerHeight, commentsContainer.getHeight());

        ViewGroup.LayoutParams layoutParams = commentsContainer.getLayoutParams();

        // For example, with a recorded height of 1800 and a popup of 700, the container becomes
        // 1100 px tall and loses its bottom padding while the keyboard is up.
        if (enable) {
            layoutParams.height = maxContainerHeight - popupHeight;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        commentsContainer.setLayoutParams(layoutParams);
        commentsContainer.setPadding(0, 0, 0, enable ? 0 : bottomPadding);

        // On API 23 and below, adjustContainerMargin(null) changes no margin and only posts the
        // delayed margin runnable.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            adjustContainerMargin(null);
        }
    }

    @Override
    public void onLikeClick(Comment comment, ImageView image, final int position) {
        // The animation gets the new state before the model changes.
        AnimUtils.fillLike(getContext(), image, !comment.getLiked(), true);
        final Comment comment1 = comment;

        // Java evaluates both arguments before the call, so the delta comes from the old state. A
        // liked comment passes false with -1, and an unliked one passes true with 1.
        comment.setLiked(!comment.getLiked(), comment.getLiked() ? -1 : 1);
        adapter.updateComment(position);
        // The request sends the already flipped state. On error the same toggle is applied again,
        // which restores the previous state and delta, and the server message is shown.
        commentsCtrl.setReaction(comment1.getDomain(), comment1.getLiked(), comment1.getContentId(), comment1.getId(), new CoreController.ParsedResponse() {
            @Override
            public void onSuccess(Object model) {
                Log.d("commentReaction", ((JSONObject) model).toString());
            }

            @Override
            public void onError(String error) {
                comment1.setLiked(!comment1.getLiked(), comment1.getLiked() ? -1 : 1);
                adapter.updateComment(position);
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLongClick(Comment comment, int position) {
    }

    @Override
    public void onProfileClick(CommentAuthor author) {
        Intent intent = new Intent(getActivity(), PublicProfileActivity.class);
        intent.putExtra("comment-author-id", author.getId());
        startActivity(intent);
    }

    @Override
    public void onReplyClick(Comment comment) {
        // Inside a ContentActivity a false login() result stops here, leaving the current reply
        // state unchanged; other hosts skip the check.
        if (getActivity() instanceof ContentActivity && !((ContentActivity) getActivity()).login()) {
            return;
        }

        replyTarget = comment;

        if (replyTarget != null) {
            // Reply bar title is the author name of the comment being answered.
            replyTitle.setText(replyTarget.getAuthor().getName());

            // Position comes from the adapter's comment list, and that comment is scrolled to the
            // top.
            int commentPosition = adapter.getComments().indexOf(comment);
            layoutManager.scrollToPositionWithOffset(commentPosition, NO_OFFSET);
        }

        // A null comment, as sent after posting, hides the reply bar and does not open the
        // keyboard.
        replyToolbar.setVisibility(comment != null ? View.VISIBLE : View.GONE);

        if (comment != null) {
            showKeyboard(true);
        }

        // 24 dp are converted to pixels with the display density, for example 48 px at density
        // 2.0. They are added while a reply is open and nothing is added when it is cleared.
        commentsRecycler.setPadding(commentsRecycler.getPaddingLeft(), commentsRecycler.getPaddingTop(), commentsRecycler.getPaddingRight(),
                commentsRecycler.getPaddingRight() + (comment != null
                        ? Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.f, getResources().getDisplayMetrics()))
                        : 0));
    }

    @Override
    public void onReportClick(Comment comment) {
        // Builds a list dialog with a custom title. Title padding and text size are set in raw
        // numbers, not converted from dp.
        Log.d("Report click", comment.getContentTitle());

        TextView title = new TextView(getContext());
        title.setText(R.string.report_title);
        title.setPadding(15, 15, 15, 10);
        title.setGravity(Gravity.START);
        title.setTextSize(18);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCustomTitle(title);

        final ArrayAdapter arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_selectable_list_item, reportReasons);
        // The choice is handled by ReportReasonClickListener, which receives the adapter and the
        // reported comment; Cancel just closes the dialog.
        builder.setAdapter(arrayAdapter, new ReportReasonClickListener(this, arrayAdapter, comment));

        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Runs only while the fragment has a view. A modal, indeterminate loading dialog stays up
     * until the controller answers.
     */
    public void sendComment(String comment) {
        if (getView() != null) {
            final ProgressDialog dialog = ProgressDialog.show(getView().getContext(), "", getView().getContext().getString(R.string.loading), true);
            dialog.show();

            if (commentsOptions != null) {
                // replyTarget decides whether the comment is created as a reply or at top level;
                // null options skip the request and leave the dialog showing.
                commentsCtrl.create(commentsOptions, replyTarget, comment, new CoreController.ParsedResponse() {
                    @Override
                    public void onSuccess(Object model) {
                        Comment c = (Comment) model;
                        dialog.dismiss();

                        // A null model means the comment was accepted but is waiting for approval,
                        // so it is not inserted and only a toast is shown.
                        if (c != null) {
                            // The adapter returns the flat position of the new entry: after the
                            // replied comment's subtree for a reply, or at the end for a top-level
                            // comment.
                            int commentPosition = adapter.insertComment(c, replyTarget);
                            layoutManager.scrollToPositionWithOffset(commentPosition, NO_OFFSET);

                            updateCommentsCount(adapter.getItemCount());
                            commentsRecycler.setVisibility(View.VISIBLE);
                            noCommentsMessage.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(getContext(), getString(R.string.comment_is_waiting_for_approval), Toast.LENGTH_SHORT).show();
                        }

                        // Clears the reply target, hides the reply bar and drops the extra list
                        // padding for both outcomes of a successful response.
                        onReplyClick(null);

                        commentEdit.setText("");

                        if (getView() != null) {
                            // After the field is cleared, a RunnableDispatcher built with this
                            // fragment is posted to run 700 ms later.
                            getView().postDelayed(new RunnableDispatcher(CommentsFragment.this, 1), 700);
                        }

                        // Only a returned comment with a content id raises the count and is
                        // broadcast, so comments waiting for approval change neither.
                        if (getContext() != null && c != null && c.getContentId() != null) {
                            // The broadcast action is the simple class name of the current
                            // context. Each sent comment adds one to the count sent.
                            commentsCount++;
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(getContext().getClass().getSimpleName())
                                    .putExtra("FEED_CONTENT_EVENT", true)
                                    .putExtra("FEED_COMMENT_ACTION", true)
                                    .putExtra("FOLLOW_CONTENT_ID", c.getContentId())
                                    .putExtra("COMMENT_COUNT", commentsCount));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // On failure the reply target and typed text are left unchanged, and only
                        // a generic error toast is shown.
                        dialog.dismiss();
                        Toast.makeText(getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
