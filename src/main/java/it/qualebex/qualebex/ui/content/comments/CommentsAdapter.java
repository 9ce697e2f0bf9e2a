/*
 * Feeds comment rows to a RecyclerView from a CommentsPresenter, which holds the ordered, indented
 * list. The adapter only turns presenter changes into change notifications. Every holder shares
 * one listener and one reply flag fixed at construction. setAnimateItem marks a single position
 * for a one-time bounce on its next bind.
 */
package it.qualebex.qualebex.ui.content.comments;

import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;

import java.util.ArrayList;

public class CommentsAdapter extends RecyclerView.Adapter<CommentHolder> {

    public final CommentHolder.OnClickListener listener;
    public final boolean canAnswer;
    /**
     * -1 means no row is waiting to animate.
     */
    public int animatingPosition = -1;

    public CommentsPresenter presenter;

    public CommentsAdapter(@Nullable CommentsOptions options, CommentHolder.OnClickListener listener) {
        // Null options disable replies.
        this.canAnswer = options != null && options.canAnswer();
        this.listener = listener;
        presenter = new CommentsPresenter(new ArrayList<>());
    }

    public CommentsPresenter getComments() {
        return presenter;
    }

    @Override
    public int getItemCount() {
        return presenter != null
                ? presenter.getCount()
                : 0;
    }


    /**
     * Inserts the comment into this list
     *
     * @param comment       - comment instance
     * @param parentComment -  parent comment
     * @return int position where the item was inserted
     */
    public int insertComment(Comment comment, @Nullable Comment parentComment) {
        // The presenter decides where the comment goes relative to its parent and reports the
        // index. That single row is then announced as inserted.
        int position = presenter.insert(comment, parentComment);
        notifyItemInserted(position);
        return position;
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder(parent, this.listener, this.canAnswer);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        // Only the row at position 0 is bound as the root comment.
        holder.bind(presenter.get(position), position == 0);
        // The bounce plays once and the marker is cleared, so a later rebind of that row does not
        // replay it. For example, setAnimateItem(3) rebinds row 3, which animates and resets the
        // marker to -1.
        if (animatingPosition > -1 && position == animatingPosition) {
            holder.itemView.startAnimation(AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.soft_bounce));
            animatingPosition = -1;
        }
    }

    public void updateComment(int position) {
        notifyItemChanged(position);
    }

    public void setAnimateItem(int position) {
        this.animatingPosition = position;
        notifyItemChanged(position);
    }

    /**
     * Replaces the whole presenter and redraws every row; a pending animation marker is kept.
     */
    public void setData(CommentsPresenter comments) {
        presenter = comments;
        notifyDataSetChanged();
    }

}
