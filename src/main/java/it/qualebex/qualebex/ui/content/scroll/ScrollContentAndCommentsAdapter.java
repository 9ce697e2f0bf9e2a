/*
 * Adapter that shows a content list followed by a comments section in one RecyclerView: content
 * rows come from the parent adapter, then one header row, then either a single loading row, a
 * single empty row or one row per comment. Every position past the content rows is found by
 * subtracting the parent's item count, so comment index = position - contentCount - 1. A separate
 * header view and comment input view, set with setCommentsHeaderAndInput, are moved and shown by
 * updateHeaderPosition on each scroll. Scroll helpers smooth-scroll to a comment, and
 * setAnimateItem plus onBindViewHolder play a one-time bounce on the target row.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.content.comments.CommentsPresenter;
import it.qualebex.qualebex.ui.content.scroll.helpers.OnUserScrollListener;

import java.util.ArrayList;

public class ScrollContentAndCommentsAdapter extends RecyclerContentAdapter {

    /**
     * View types checked in onCreateViewHolder before falling back to the parent, so they must
     * differ from the parent's own types.
     */
    public static final int TYPE_COMMENT = ItemHolder.newType();
    public static final int TYPE_HEADER = ItemHolder.newType();
    public static final int TYPE_EMPTY = ItemHolder.newType();
    public static final int TYPE_LOADING = ItemHolder.newType();

    public static class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments_empty, parent, false));
        }
    }

    public class LoadingHolder extends RecyclerView.ViewHolder {

        public LoadingHolder(final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments_loading, parent, false));
        }
    }

    /**
     * Inflates the feed or standard header layout; countView is only looked up in the standard
     * layout, so it stays null in feed layout.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView countView;

        public HeaderHolder(final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(feedLayout ? R.layout.item_feed_comments_header : R.layout.item_comments_header,
                            parent,
                            false));
            if (!feedLayout) {
                countView = itemView.findViewById(R.id.comments_count);
            }
        }
    }

    // region fields
    public final LinearLayoutManager layoutManager;
    public final RecyclerView recyclerView;
    public final CommentHolder.OnClickListener clickListener;
    public final boolean feedLayout;
    public final boolean canAnswer;

    /**
     * Told when updateHeaderPosition changes the input's visibility; may be null.
     */
    public CommentSelectionListener selectionListener;
    /**
     * While true the section after the header is a single loading row, whatever the presenter
     * holds.
     */
    public boolean collapsed = true;

    // commenti
    public CommentsPresenter commentsPresenter;
    /**
     * Total shown in both count views; set from the presenter after an insert or directly via
     * setCommentsCount.
     */
    public int commentsCount;

    public View commentsHeader;
    public View commentsInput;
    public TextView commentsCountView;
    // endregion

    public int itemHeight;
    /**
     * Pixels scrolled while the header row is on screen; drives how far the input slides in and is
     * reset to 0 when the comments area leaves the screen.
     */
    public int scrollOffset = 0;
    public boolean inputEnabled;

    // posizione dell'elemento da animare, -1 se nessuno
    public int animatePosition = -1;

    public ScrollContentAndCommentsAdapter(
            final ContentActivity activity,
            final ScrollPresenter.ScrollItems items,
            final RecyclerView recyclerView,
            final CommentHolder.OnClickListener clickListener,
            final CommentsOptions options,
            final boolean feedLayout) {

        super(activity, items, recyclerView);

        canAnswer = options.canAnswer();
        this.clickListener = clickListener;
        this.feedLayout = feedLayout;

        commentsPresenter = new CommentsPresenter(new ArrayList<>());

        this.recyclerView = recyclerView;
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.setAdapter(this);
    }

    /**
     * Positions at or past the parent's count are the header or comment rows, which are never ads,
     * so they skip the parent's lookup.
     */
    @Override
    public boolean isAd(final int position) {
        if (position >= super.getItemCount())
            return false;

        return super.isAd(position);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // 1. check per animare un elemento
        if ((-1 < animatePosition) && (position == animatePosition)) {
            final Context context = holder.itemView.getContext();
            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.soft_bounce);
            holder.itemView.startAnimation(animation);
            animatePosition = -1;
        }

        if (holder instanceof CommentHolder) {
            final CommentHolder commentHolder = (CommentHolder) holder;
            // Comments start one row after the header; with 5 content rows, position 6 reads
            // presenter index 0, and that first comment gets true as the second bind argument.
            final CommentsPresenter.IndentedComment comment = commentsPresenter.get(position - super.getItemCount() - 1);

            commentHolder.bind(comment, position == super.getItemCount() + 1);
        } else if (holder instanceof HeaderHolder) {
            final HeaderHolder headerHolder = (HeaderHolder) holder;
            final int count = commentsCount;

            // Feed headers have no count view, so the count is only written in the standard
            // layout.
            if (!feedLayout) {
                setCountText(headerHolder.countView, count);
            }
        } else if (holder instanceof EmptyHolder) {
            // nessun dato da associare
        } else if (holder instanceof LoadingHolder) {
            final LoadingHolder loadingHolder = (LoadingHolder) holder;
            final View loadingView = loadingHolder.itemView;

            // Fills the space under the header: list height minus input height minus bottom
            // padding. This reads commentsInput, so setCommentsHeaderAndInput must already have
            // run.
            if (itemHeight == 0) {
                itemHeight = recyclerView.getHeight() - commentsInput.getHeight() - recyclerView.getPaddingBottom();
            }

            if (loadingView.getLayoutParams().height != itemHeight) {
                loadingView.getLayoutParams().height = itemHeight;
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        if (viewType == TYPE_COMMENT) {
            return new CommentHolder(parent, clickListener, canAnswer);
        } else if (viewType == TYPE_EMPTY) {
            return new EmptyHolder(parent);
        } else if (viewType == TYPE_HEADER) {
            return new HeaderHolder(parent);
        } else if (viewType == TYPE_LOADING) {
            return new LoadingHolder(parent);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    // region interfaces
    public interface CommentSelectionListener {
        void onCommentsInputVisibilityChanged(boolean visible);
    }
    // endregion

    public void enableInput(final boolean enable) {
        inputEnabled = enable;
        // Enabling recomputes the input's position with no scroll delta; disabling hides it at
        // once, and updateHeaderPosition will not show it again while inputEnabled is false.
        if (inputEnabled) {
            updateHeaderPosition(0);
        } else {
            commentsInput.setVisibility(View.GONE);
        }
    }

    public void focusComments(@Nullable final Comment comment, final boolean focusHeader) {
        final int position;
        // If the header is off screen and the header is being focused, the target is the in-list
        // header row (position contentCount); otherwise it is the comment's row, or 0 for no
        // comment.
        if ((commentsHeader.getVisibility() == View.VISIBLE) || !focusHeader) {
            if (comment != null) {
                position =  super.getItemCount() + 1 + commentsPresenter.indexOf(comment);
            } else {
                position = 0;
            }
        } else {
            position = super.getItemCount();
        }

        if (focusHeader) {
            final LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
            smoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothScroller);
        } else {
            // A jump with no comment goes to the header row instead of the top.
            final int result = ((comment == null) ? super.getItemCount() : position);
            layoutManager.scrollToPositionWithOffset(result, 0);
        }
    }

    public CommentsPresenter getComments() {
        return commentsPresenter;
    }

    @Override
    public int getItemCount() {
        // Example: 5 content rows with 3 loaded comments, not collapsed, gives 5 + 1 + 3 = 9;
        // collapsed, or with no comments, gives 5 + 1 + 1 = 7.
        int innerCount;
        if (!collapsed && (commentsPresenter.getCount() != 0)) {
            innerCount = commentsPresenter.getCount();
        } else {
            innerCount = 1;
        }
        return 1 + innerCount + super.getItemCount();
    }

    @Override
    public int getItemViewType(final int position) {
        if (position == super.getItemCount()) {
            return TYPE_HEADER;
        } else if (position > super.getItemCount()) {
            if (collapsed) {
                return TYPE_LOADING;
            } else if (commentsPresenter.getCount() == 0) {
                return TYPE_EMPTY;
            } else {
                return TYPE_COMMENT;
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    public int insertComment(final Comment comment, @Nullable final Comment commentParent) {
        // The count is reread from the presenter, pushed to the activity and the external header,
        // and the whole list is rebound because rows below the insert shift.
        final int insertPosition = commentsPresenter.insert(comment, commentParent);

        commentsCount = commentsPresenter.getCount();
        activity.updateCommentsCount(commentsCount);

        setCountText(commentsCountView, commentsCount);
        notifyDataSetChanged();

        // Returns the presenter's insert position offset by the content row count.
        return super.getItemCount() + insertPosition;
    }

    /**
     * Author ids are matched ignoring case; both the plain and the indented lists are updated, and
     * the list is rebound only if some comment matched.
     */
    public void onBlockComment(final String userId, final boolean blocked) {
        boolean blockedElement = false;

        // ciclo i commenti!
        for (final Comment comment : commentsPresenter.getComments()) {
            if (comment.getAuthor().getId().equalsIgnoreCase(userId)) {
                comment.setIgnored(blocked);
                blockedElement = true;
            }
        }

        // ciclo gli IndentedComment!
        for (final CommentsPresenter.IndentedComment comment : commentsPresenter.getIndentedComments()) {
            if (comment.comment.getAuthor().getId().equalsIgnoreCase(userId)) {
                comment.comment.setIgnored(blocked);
                blockedElement = true;
            }
        }

        if (blockedElement) {
            notifyDataSetChanged();
        }
    }

    public void onFocusComment(@Nullable final Comment comment) {
        final int position;
        if (comment != null) {
            // Same position math as onBindViewHolder: the comment's presenter index plus the
            // header and content rows; no comment scrolls to the top.
            final int offset = 1 + super.getItemCount();
            position = commentsPresenter.indexOf(comment) + offset;
        } else {
            position = 0;
        }

        final LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override public int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        smoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(smoothScroller);

        // The bounce is triggered 1800 ms later on this thread's looper, after the smooth scroll
        // has had time to bring the row into view.
        new Handler().postDelayed(() -> setAnimateItem(position), 1800L);
    }

    /**
     * Same scroll as onFocusComment but with no bounce; returns the target adapter position.
     */
    public int onFocusEditComment(@Nullable final Comment comment) {
        final int position;
        if (comment != null) {
            final int offset = 1 + super.getItemCount();
            position = commentsPresenter.indexOf(comment) + offset;
        } else {
            position = 0;
        }

        final LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override public int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        smoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(smoothScroller);

        return position;
    }

    public final void updateHeaderPosition(final int dy) {
        float translation;
        int visibility;

        translation = commentsInput.getTranslationY();

        // l'intestazione dei commenti è già stata superata?
        if (layoutManager.findFirstVisibleItemPosition() >= super.getItemCount()) {
            visibility = View.VISIBLE;
            translation = 0;
        } else if (layoutManager.findLastVisibleItemPosition() <= super.getItemCount()) {
            scrollOffset = 0;
            visibility = View.INVISIBLE;
        } else {
            scrollOffset += dy;
            visibility = View.VISIBLE;
            // The input slides up as the header scrolls in; with a 120 px input, 50 px of scroll
            // gives 70 px of translation, and 120 px or more gives 0.
            translation = Math.max(commentsInput.getHeight() - scrollOffset, 0);
        }

        // si è alterata la visibilità? Se sì, avvisa il listener
        if (commentsInput.getVisibility() != visibility) {

            // The listener hears the input's real visibility, which stays unchanged when input is
            // disabled.
            if (inputEnabled) {
                commentsInput.setVisibility(visibility);
            }

            if (selectionListener != null) {
                selectionListener.onCommentsInputVisibilityChanged(commentsInput.getVisibility() == View.VISIBLE);
            }
        }

        // animo
        if (commentsInput.getTranslationY() != translation) {
            commentsInput.setTranslationY(translation);
        }

        // nascondo l'intestazione
        if (commentsHeader.getVisibility() != View.INVISIBLE) {
            commentsHeader.setVisibility(View.INVISIBLE);
        }
    }

    public void setAnimateItem(final int position) {
        animatePosition = position;
        // Rebinding the row makes onBindViewHolder play and then clear the animation.
        notifyItemChanged(position);
    }

    public void setCommentsCount(final int count) {
        commentsCount = count;
        setCountText(commentsCountView, count);
        // Updates the external count view and rebinds the in-list header row, which sits at the
        // content row count.
        notifyItemChanged(super.getItemCount());
    }

    public void setCommentsHeaderAndInput(final View header, final View input) {
        this.commentsHeader = header;
        this.commentsInput = input;
        this.commentsCountView = header.findViewById(R.id.comments_count);

        // Every scroll recomputes the input position with that scroll's dy; the closing call with
        // 0 sets the starting state before any scroll.
        recyclerView.addOnScrollListener(new OnUserScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView rv, final int dx, final int dy, final boolean isUserScroll) {
                updateHeaderPosition(dy);
            }
        });

        updateHeaderPosition(0);
    }

    /**
     * Null-safe because feed-layout headers have no count view.
     */
    public final void setCountText(final TextView textView, final int count) {
        if (textView != null) {
            textView.setText(String.valueOf(count));
        }
    }

    public void setCommentSelectionListener(final CommentSelectionListener commentSelectionListener) {
        this.selectionListener = commentSelectionListener;
    }

    /**
     * Takes an adapter position, not a presenter index.
     */
    public void updateComment(final int index) {
        notifyItemChanged(index);
    }
}
