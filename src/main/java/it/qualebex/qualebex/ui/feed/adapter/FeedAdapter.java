/*
 * Shows a feed list in which comment and subscribe entries use FeedCommentHolder and every other
 * entry uses FeedHolder, with a card background picked at bind time. setData adds feeds one at a
 * time. The remove, block and update methods change feeds in place by id and send their own
 * notifications. clickListener is read when holders are created, so it has to be set before the
 * list lays out its rows.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<FeedModel> feeds = new ArrayList<>();
    /**
     * Feeds taken out by onFeedBlockUser are kept here.
     */
    public final List<FeedModel> blockedFeeds = new ArrayList<>();
    public final boolean showContentCards;

    public OnFeedClickListener clickListener;

    public FeedAdapter(boolean showContentCards) {
        this.showContentCards = showContentCards;
    }

    @SuppressLint("NotifyDataSetChanged")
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
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Comment and subscribe feeds use the comment card layout
        if (!feeds.isEmpty()) {
            // The COMMENT case falls through to SUBSCRIBE, so both give -1. Any other action gets
            // its position as its type, so those holders are never reused across positions.
            switch (feeds.get(position).getFeedAction()) {
                case COMMENT:

                case SUBSCRIBE:
                    return -1;
            }
        }
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type recorded on the holder decides the cast, matching the choice made in
        // onCreateViewHolder.
        if (holder.getItemViewType() == -1)
            ((FeedCommentHolder) holder).bind(feeds.get(position), showContentCards);
        else {
            CardView cardView;
            Context context;
            int colorRes;
            // Without content cards, a feed with no user gets the news background, and every other
            // feed gets the normal card background. Example: showContentCards false with a null
            // user picks feed_news_card_background.
            if (!showContentCards && feeds.get(position).getUser() == null) {
                cardView = (CardView) holder.itemView.findViewById(R.id.feed_content_container);
                context = holder.itemView.getContext();
                colorRes = R.color.feed_news_card_background;
            } else {
                cardView = (CardView) holder.itemView.findViewById(R.id.feed_content_container);
                context = holder.itemView.getContext();
                colorRes = R.color.feed_card_background;
            }
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, colorRes));
            ((FeedHolder) holder).bind(feeds.get(position), showContentCards);
        }
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        switch (type) {
            case -1:
                return new FeedCommentHolder(parent, clickListener);
            default:
                return new FeedHolder(parent, clickListener);
        }
    }

    public interface OnFeedClickListener {
        void onTopMenuClick(FeedModel.FeedAction action, ContentId contentId);
        void onTopMenuClick(FeedModel.FeedType feedType, ContentId contentId);

        void onShowComment(FeedModel.FeedAction action, FeedModel.FeedModelType feedModelType, String path, String id, String analitycPosition);
        void onShowComment(FeedModel.FeedType feedType, FeedModel.FeedModelType feedModelType, String path, String id, String analitycPosition);

        void onShowContent(FeedModel.FeedAction action, FeedModel.FeedModelType feedModelType, String path, String id, String analitycPosition);
        void onShowContent(FeedModel.FeedType feedType, FeedModel.FeedModelType feedModelType, String path, String id, String analitycPosition);

        void onShowProfile(String userId);
        void onFeedLike(String contentId, boolean isLike, int totLike);
    }

    /**
     * Appends one feed without notifying the adapter.
     */
    public void setData(FeedModel feed) {
        feeds.add(feed);
    }

    /**
     * Only the first feed whose content id matches, ignoring case, is removed.
     */
    public void onFeedItemRemove(String id) {
        for (int i = 0; i < feeds.size(); i++) {
            if (id.equalsIgnoreCase(feeds.get(i).getContentId().getId())) {
                feeds.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Every feed by that user is moved to blockedFeeds and leaves the list.
     */
    public void onFeedBlockUser(String userId) {
        for (int i = 0; i < feeds.size(); i++) {
            if (feeds.get(i).getUser() != null && userId.equalsIgnoreCase(feeds.get(i).getUser().getId())) {
                blockedFeeds.add(feeds.get(i));
                feeds.remove(i);
                notifyItemRemoved(i);
                // Stepping back re-checks the index that the next feed slid into. Example: for
                // users [u1, u1, u2], blocking u1 removes index 0, i goes to -1 and then 0, and
                // the second u1 is found there.
                i--;
            }
        }
    }

    public void setOnFeedClickListener(OnFeedClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Unlike removal, every feed with that id is updated and rebound, not just the first.
     */
    public void updateComment(String id, int totComment) {
        for (int i = 0; i < feeds.size(); i++) {
            if (id.equalsIgnoreCase(feeds.get(i).getContentId().getId())) {
                feeds.get(i).setCommentsCount(totComment);
                notifyItemChanged(i);
            }
        }
    }

    public void updateLike(String id, boolean isLike, int totLike) {
        for (int i = 0; i < feeds.size(); i++) {
            // Feeds with no reaction object are skipped even when the id matches.
            if (id.equalsIgnoreCase(feeds.get(i).getContentId().getId()) && feeds.get(i).getReaction() != null) {
                feeds.get(i).getReaction().setReaction(isLike);
                feeds.get(i).getReaction().setReactions(totLike);
                notifyItemChanged(i);
            }
        }
    }
}
