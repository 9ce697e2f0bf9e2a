/*
 * Lists feed actions in a bottom sheet, followed by one close row. getItemCount reserves one slot
 * past the feed items and getItemViewType marks that slot as -1. onCreateViewHolder turns -1 into
 * a close holder and any other type into a feed holder, and both holders get the same listener.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetCloseHolder;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetFeedHolder;

import java.util.ArrayList;

public class BottomSheetFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList<Feed> feedItems = new ArrayList<>();
    public final OnDialogClickListener dialogClickListener;

    public BottomSheetFeedAdapter(@NonNull OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    @Override public int getItemCount() {
        // An empty list still yields the single close row, the same result that 0 + 1 would give.
        if (feedItems.isEmpty())
            return 1;

        return feedItems.size() + 1;
    }

    @Override public int getItemViewType(int position) {
        // With 3 items, positions 0 to 2 are feed items and position 3, equal to the size, is the
        // close row.
        if (position == feedItems.size())
            return -1;

        return 0;
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The close holder carries no data, so only feed holders are bound.
        if (holder instanceof BottomSheetFeedHolder)
            ((BottomSheetFeedHolder) holder).bind(feedItems.get(position));
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        switch (type) {
            case -1:
                return new BottomSheetCloseHolder(parent, dialogClickListener);
            case 0:
            default:
                return new BottomSheetFeedHolder(parent, dialogClickListener);
        }
    }

    /**
     * Replaces the contents without notifying the adapter; the caller has to do that.
     */
    public void setData(@NonNull ArrayList<Feed> data) {
        feedItems.clear();
        feedItems.addAll(data);
    }

    public interface OnDialogClickListener {
        void onItemClick(Feed.ActionType type);
        void onItemClose();
    }
}
