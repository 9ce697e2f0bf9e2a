/*
 * Keeps the profile's feed entries in one list and maps each entry to one of two card holders by
 * its feed action. Entries arrive one at a time through setData. The remove and update methods
 * find entries by content id, compared without regard to case, and notify only the positions they
 * touch instead of rebinding the whole list. Both holders receive the shared click listener when
 * they are created.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity stream of a public profile: comments and follows get the comment card, everything
 * else the item card. On the user's own profile the items get their owner's menu.
 */
public class ProfileFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;
    /**
     * Comment and subscribe entries use this type; every other action falls back to TYPE_ITEM.
     */
    public static final int TYPE_COMMENT = -1;

    public final List<FeedModel> feeds = new ArrayList<>();
    public final boolean personalProfile;
    public final boolean nightMode;

    /**
     * Read only when a holder is created, so set it before the list first lays out; holders made
     * earlier keep the listener they were given.
     */
    public FeedAdapter.OnFeedClickListener clickListener;

    public ProfileFeedAdapter(boolean personalProfile, boolean nightMode) {
        this.personalProfile = personalProfile;
        this.nightMode = nightMode;
    }

    public void setOnProfileFeedClickListener(FeedAdapter.OnFeedClickListener listener) {
        this.clickListener = listener;
    }

    public void clearData() {
        feeds.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an entry's id changes when a row above it is removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        switch (feeds.get(position).getFeedAction()) {
            case COMMENT:
            case SUBSCRIBE:
                return TYPE_COMMENT;
            default:
                return TYPE_ITEM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        if (type == TYPE_COMMENT)
            return new FeedProfileCommentHolder(parent, clickListener);
        return new FeedProfileHolder(parent, clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FeedModel item = feeds.get(position);
        // The branch follows the holder's class, which matches the type getItemViewType chose for
        // the same position.
        if (holder instanceof FeedProfileCommentHolder)
            ((FeedProfileCommentHolder) holder).bind(item, !personalProfile, personalProfile);
        else
            ((FeedProfileHolder) holder).bind(item, personalProfile, true);
    }

    /**
     * Appends one feed, as its reaction arrives.
     */
    public void setData(FeedModel feed) {
        feeds.add(feed);
        // After the add, the new entry's index is size minus one, e.g. 4 for the fifth entry.
        notifyItemInserted(feeds.size() - 1);
    }

    /**
     * Only the first feed whose content id matches, ignoring case, is removed.
     */
    public void onFeedItemRemove(String id) {
        for (int i = 0; i < feeds.size(); i++) {
            // Entries without a content id are skipped; id itself must be non-null, because
            // equalsIgnoreCase is called on it.
            if (feeds.get(i).getContentId() != null && id.equalsIgnoreCase(feeds.get(i).getContentId().getId())) {
                // Breaking right after the removal means the loop never reads the indices that
                // shifted down.
                feeds.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public void updateComment(String id, int totComment) {
        // Unlike removal, every matching entry is updated and redrawn, not just the first.
        for (int i = 0; i < feeds.size(); i++) {
            if (feeds.get(i).getContentId() != null && id.equalsIgnoreCase(feeds.get(i).getContentId().getId())) {
                feeds.get(i).setCommentsCount(totComment);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Matching feeds without a reaction object are skipped.
     */
    public void updateLike(String id, boolean isLike, int totLike) {
        for (int i = 0; i < feeds.size(); i++) {
            if (feeds.get(i).getContentId() != null && id.equalsIgnoreCase(feeds.get(i).getContentId().getId()) && feeds.get(i).getReaction() != null) {
                // Both the user's own reaction and the new total are stored, e.g. isLike true with
                // totLike 12 shows a liked state and a count of 12.
                feeds.get(i).getReaction().setReaction(isLike);
                feeds.get(i).getReaction().setReactions(totLike);
                notifyItemChanged(i);
            }
        }
    }
}
