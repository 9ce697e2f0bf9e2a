/*
 * Shows one of two lists in the same RecyclerView: dislike rows while filteredDislikeRows has any
 * entry, otherwise the ignored users in visibleIgnoredUsers. getItemCount, getItemViewType,
 * onCreateViewHolder and onBindViewHolder all make that same check, so the mode switches as soon
 * as the filtered rows become empty or non-empty. Each data set keeps a full list and a shown
 * list. The set methods copy the full list into the shown one, and the filter methods rebuild it
 * from the full list by a case-insensitive substring match. None of these notify the adapter,
 * which is left to the caller.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;

import java.util.ArrayList;
import java.util.List;

public class EditDislikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every dislike row received. filteredDislikeRows is the subset currently shown, and
     * matchingDislikeRows is a scratch list rebuilt by each dislike search.
     */
    public final List<DislikeAdapter.DislikeRow> allDislikeRows = new ArrayList<>();
    public final List<DislikeAdapter.DislikeRow> filteredDislikeRows =new ArrayList<>();
    public final List<DislikeAdapter.DislikeRow> matchingDislikeRows = new ArrayList<>();
    /**
     * Same split for ignored users: every user, the users shown, and a scratch list for the name
     * search.
     */
    public final List<User> allIgnoredUsers = new ArrayList<>();
    public final List<User> visibleIgnoredUsers = new ArrayList<>();
    public final List<User> matchingIgnoredUsers = new ArrayList<>();

    /**
     * Receives every holder callback; each holder gets an OnFollowClickListener that forwards to
     * it.
     */
    public final EditFollowSearchAdapter.OnSearchFollowClickListener clickListener;

    public EditDislikeAdapter(EditFollowSearchAdapter.OnSearchFollowClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override public int getItemCount() {
        // When a dislike search matches no title, the filtered rows are empty and the list shows
        // the ignored users instead.
        return filteredDislikeRows.isEmpty() ? visibleIgnoredUsers.size() : filteredDislikeRows.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so with stable ids on, the row at position 4 always has id 4,
        // whatever it holds.
        return position;
    }

    /**
     * Every position has its own view type in each mode, so a holder is never reused for another
     * position or for the other mode's rows.
     */
    @Override
    public int getItemViewType(int position) {
        // Example: position 3 gives type 6 for a dislike row and type 7 for a user row.
        return 2 * position + (filteredDislikeRows.isEmpty() ? 1 : 0);    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An EditDislikeHolder is bound only in dislike mode; a user holder reads
        // visibleIgnoredUsers at the same position.
        if (holder instanceof EditDislikeHolder && !filteredDislikeRows.isEmpty()) {
            ((EditDislikeHolder) holder).bind(filteredDislikeRows.get(position));
        }
        else if(holder instanceof EditUserDislikeHolder){
            ((EditUserDislikeHolder) holder).bind(visibleIgnoredUsers.get(position));
        }
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // The holder kind follows the current mode, not the type argument; the type only keeps the
        // holders of the two modes apart.
        if (!filteredDislikeRows.isEmpty())
            return new EditDislikeHolder(parent,
                    new EditFollowSearchAdapter.OnFollowClickListener() {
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
                    });

            // Same forwarding for the ignored-user rows.
            return new EditUserDislikeHolder(parent, new EditFollowSearchAdapter.OnFollowClickListener() {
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
        });
    }

    /**
     * Wraps each Dislike in a DislikeRow. Also resets the filtered rows to every row, dropping any
     * earlier search; an empty list leaves no row.
     */
    public void setDislikeData(List<Dislike> data) {
        allDislikeRows.clear();
        for (Dislike d : data) {
            allDislikeRows.add(new DislikeAdapter.DislikeRow(d));
        }
        filteredDislikeRows.clear();
        filteredDislikeRows.addAll(allDislikeRows);
    }


    /**
     * Replaces every ignored user and shows them all, which drops any earlier name search.
     */
    public void setUserIgnoreDataData(List<User> data) {
        allIgnoredUsers.clear();
        allIgnoredUsers.addAll(data);
        visibleIgnoredUsers.clear();
        visibleIgnoredUsers.addAll(allIgnoredUsers);
    }

    /**
     * Keeps, in their original order, the users whose name contains the text ignoring case; an
     * empty text keeps every user. Example: the text "ab" keeps "Abc" and "xAB" but not "acb".
     */
    public void filterUserIgnoreData(String text) {
            visibleIgnoredUsers.clear();
            matchingIgnoredUsers.clear();

            for (int i = 0; i < allIgnoredUsers.size(); i++) {
                User ignoredUser = allIgnoredUsers.get(i);
                if (ignoredUser.getName().toLowerCase().contains(text.toLowerCase())) {
                    matchingIgnoredUsers.add(allIgnoredUsers.get(i));
                }
            }
            visibleIgnoredUsers.addAll(matchingIgnoredUsers);
    }
    /**
     * Only the first user whose id matches, ignoring case, is handled; users with a null id are
     * skipped. A user still ignored stays as listed; one no longer ignored leaves both lists.
     */
    public void updateData(String userId, boolean isSubscribe) {
        for (int i = 0; i < allIgnoredUsers.size(); i++) {
            if (allIgnoredUsers.get(i).getId() == null)
                continue;

            if (userId.equalsIgnoreCase(allIgnoredUsers.get(i).getId())) {
                // remove(i) returns the user it took out of allIgnoredUsers, and that same object
                // is then removed from the shown list.
                if(!isSubscribe)
                    visibleIgnoredUsers.remove(allIgnoredUsers.remove(i));
                // Runs on any match, whether or not a user was removed.
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Same match on each row's title: with the text "news", a row titled "Daily News" stays.
     * Because the list is rebuilt from allDislikeRows, a wider text brings back rows that an
     * earlier search dropped.
     */
    public void filterDislikeData(String text) {

            filteredDislikeRows.clear();
            matchingDislikeRows.clear();

            for (int i = 0; i < allDislikeRows.size(); i++) {
                if (allDislikeRows.get(i).getTitle().toLowerCase().contains(text.toLowerCase())) {
                    matchingDislikeRows.add(allDislikeRows.get(i));
                }
            }
            filteredDislikeRows.addAll(matchingDislikeRows);
        }
    }
