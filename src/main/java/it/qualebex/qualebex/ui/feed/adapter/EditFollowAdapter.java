/*
 * Lists followed items in a RecyclerView, one EditFollowHolder per row. Each holder gets a
 * listener that forwards its four callbacks to the OnSearchFollowClickListener passed in. setData
 * replaces the list, and updateData changes or drops one row found by its data id.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder;

import java.util.ArrayList;
import java.util.List;

public class EditFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<FeedModel> followItems = new ArrayList<>();
    public final EditFollowSearchAdapter.OnSearchFollowClickListener clickListener;

    /**
     * Passed on to every holder this adapter creates.
     */
    public final boolean showUnfollowButton;

    public EditFollowAdapter(EditFollowSearchAdapter.OnSearchFollowClickListener clickListener, boolean showUnfollowButton) {
        this.clickListener = clickListener;
        this.showUnfollowButton = showUnfollowButton;
    }


    @Override public int getItemCount() {
        return followItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The id and the view type are both the position, so each holder is created for one
        // position and is only recycled for that same position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EditFollowHolder)
            ((EditFollowHolder) holder).bind(followItems.get(position));
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // The wrapper forwards each callback unchanged, giving the holder only the four row
        // callbacks.
        return new EditFollowHolder(parent, new EditFollowSearchAdapter.OnFollowClickListener() {
            @Override
            public void onFollow(FeedModel item) {
                clickListener.onFollow(item);
            }

            @Override
            public void onProfileClick(String userId) {
                clickListener.onProfileClick(userId);
            }

            @Override
            public void onDisableDislike(Dislike dislike, boolean isDislike) {
                clickListener.onDisableDislike(dislike, isDislike);
            }

            @Override
            public void onUserIgnore(User user, boolean isIgnored) {
                clickListener.onUserIgnore(user,isIgnored);
            }
        },showUnfollowButton);
    }

    /**
     * Replaces the list without notifying the adapter; the caller does that.
     */
    public void setData(List<FeedModel> data) {
        followItems.clear();
        followItems.addAll(data);
    }

    /**
     * Only the first row whose data id matches, ignoring case, is touched; rows with a null id are
     * skipped. With isDelete false the row keeps its place and only its subscribe flag changes, so
     * only that one position is rebound.
     */
    public void updateData(String followId, boolean isSubscribe, boolean isDelete) {
        for (int i = 0; i < followItems.size(); i++) {
            if (followItems.get(i).getDataId() == null)
                continue;

            if (followId.equalsIgnoreCase(followItems.get(i).getDataId())) {
                if (isDelete) {
                    followItems.remove(i);
                    // Ids are positions, so a removal shifts every later row: all are bound again.
                    notifyDataSetChanged();
                } else {
                    followItems.get(i).setIsSubscribe(isSubscribe);
                    notifyItemChanged(i);
                }
                break;
            }
        }
    }
}
