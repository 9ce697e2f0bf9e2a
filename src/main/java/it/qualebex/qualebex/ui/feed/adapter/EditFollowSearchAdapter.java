/*
 * Pager with pageCount pages, where page 0 holds the follow list and page 1 holds the dislike and
 * ignored-user list; any other position gets an empty View. instantiateItem builds each page's
 * toolbar search, refresh layout and list adapter, and stores the refresh layouts and adapters in
 * fields. The set, update and progress methods reach the pages through these fields and do nothing
 * while a page is not yet built, so data sent earlier is dropped. The search listener has to be
 * set first, because both list adapters and the toolbar callbacks read searchClickListener.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import refresh.FollowRefreshListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.utils.CNToolbar;

import java.util.List;

import signin.DislikeRefreshEndListener;

public class EditFollowSearchAdapter extends PagerAdapter {

    public final Activity activity;
    public final int pageCount;

    /**
     * Assigned when page 0 is built and null before that; dislikeRefreshLayout likewise waits for
     * page 1.
     */
    public SwipeRefreshLayout followRefreshLayout;

    /**
     * Must be set before pages are built: each list adapter keeps the reference it gets at
     * creation, so a later setter call does not reach existing adapters.
     */
    public OnSearchFollowClickListener searchClickListener;

    public SwipeRefreshLayout dislikeRefreshLayout;

    public EditFollowAdapter followAdapter;

    public EditDislikeAdapter dislikeAdapter;

    public final boolean showUnfollowButton;

    public EditFollowSearchAdapter(Activity activity, int pageCount, boolean showUnfollowButton) {
        super();

        this.activity = activity;
        this.pageCount = pageCount;
        this.showUnfollowButton = showUnfollowButton;
    }


    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (position == 0) {
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.view_edit_follow, null);

            // The page adds its view to the container itself, as PagerAdapter requires, before
            // returning it.
            container.addView(view);

            CNToolbar toolbar = CNToolbar.build(activity, view);

            // With a null toolbar the search setup is skipped, and the rest of the page still
            // builds.
            if (toolbar != null) {
                toolbar.hideAction();
                // A single typed character is enough to start a search.
                toolbar.setMinSearchLength(1);
                toolbar.enableStikySearch(R.string.find).setOnSearchListener(new CNToolbar.OnSearchListener() {
                    @Override
                    public void onType(String text) {
                        // The follow page does not filter locally; the text goes to the listener.
                        searchClickListener.onSearch(text);
                    }

                    @Override
                    public void onClose() {
                        searchClickListener.onBack();
                    }
                });
            }
            followRefreshLayout = view.findViewById(R.id.edit_follow_refresh_layout);
            followRefreshLayout.setColorSchemeResources(R.color.light_blue);
            // Disabled, so pulling down starts no refresh. setRefreshing still shows the spinner,
            // and the page starts with it shown until showFollowProgress(false) is called.
            followRefreshLayout.setEnabled(false);
            followRefreshLayout.setOnRefreshListener(new FollowRefreshListener(this));
            showFollowProgress(true);

            RecyclerView recyclerView = view.findViewById(R.id.edit_follow_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            followAdapter = new EditFollowAdapter(searchClickListener, showUnfollowButton);
            followAdapter.setHasStableIds(true);
            recyclerView.setAdapter(followAdapter);
            return view;
        }
        if (position == 1) {
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.view_edit_unfollow, null);

            container.addView(view);

            CNToolbar toolbar = CNToolbar.build(activity, view);

            if (toolbar != null) {
                toolbar.hideAction();
                toolbar.setMinSearchLength(1);
                toolbar.enableStikySearch(R.string.find).setOnSearchListener(new CNToolbar.OnSearchListener() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onType(String text) {
                        // Filters both lists with the same text and then rebinds once. If no
                        // dislike title matches, the list falls back to the filtered users.
                        if(dislikeAdapter != null) {
                            dislikeAdapter.filterDislikeData(text);
                            dislikeAdapter.filterUserIgnoreData(text);
                            dislikeAdapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onClose() {
                        searchClickListener.onBack();
                    }
                });
            }
            dislikeRefreshLayout = view.findViewById(R.id.edit_unfollow_refresh_layout);
            dislikeRefreshLayout.setColorSchemeResources(R.color.light_blue);
            dislikeRefreshLayout.setEnabled(false);
            dislikeRefreshLayout.setOnRefreshListener(new DislikeRefreshEndListener(this));
            showDislikeProgress(true);

            RecyclerView recyclerView = view.findViewById(R.id.edit_unfollow_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            dislikeAdapter = new EditDislikeAdapter(searchClickListener);
            dislikeAdapter.setHasStableIds(true);
            recyclerView.setAdapter(dislikeAdapter);

            return view;
        }

        // Positions past 1 get a blank view; with pageCount 3, for example, page 2 is empty.
        return new View(container.getContext());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // Only the view is removed; the adapter and refresh layout fields keep their references.
        container.removeView((View) object);
    }


    @SuppressLint("NotifyDataSetChanged")
    public void setDislikeData(List<Dislike> data) {
        // Dropped when the dislike page has not been built yet.
        if (dislikeAdapter != null) {
            dislikeAdapter.setDislikeData(data);
            dislikeAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setIgnoreUserData(List<User> data) {
        if (dislikeAdapter != null) {
            dislikeAdapter.setUserIgnoreDataData(data);
            dislikeAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setFollowData(List<FeedModel> data) {
        if (followAdapter != null) {
            followAdapter.setData(data);
            followAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Forwarded to EditFollowAdapter.updateData, which sends its own change notification.
     */
    public void updateFollowData(String followId, boolean isFollow, boolean isDelete) {
        if (followAdapter != null)
            followAdapter.updateData(followId, isFollow, isDelete);
    }

    /**
     * Likewise, EditDislikeAdapter.updateData notifies the adapter when a user matches.
     */
    public void updateIgnoreUserData(String userId, boolean isSubscribe) {
        if (dislikeAdapter != null)
            dislikeAdapter.updateData(userId, isSubscribe);
    }

    public void setOnSearchFollowClickListener(OnSearchFollowClickListener listener) {
        this.searchClickListener = listener;
    }

    public void showFollowProgress(boolean visible) {
        if (followRefreshLayout != null)
            followRefreshLayout.setRefreshing(visible);
    }

    public void showDislikeProgress(boolean visible) {
        if (dislikeRefreshLayout != null)
            dislikeRefreshLayout.setRefreshing(visible);
    }

    /**
     * Full set of callbacks for the pager's owner, including the typed search text and closing the
     * search.
     */
    public interface OnSearchFollowClickListener {
        void onSearch(String text);
        void onBack();
        void onFollow(FeedModel item);
        void onProfileClick(String userId);
        void onDisableDislike(Dislike dislike, boolean dislike_all);
        void onUserIgnore(User user, boolean ignore_user);
    }

    /**
     * The four row callbacks only; the list adapters wrap OnSearchFollowClickListener into this.
     */
    public interface OnFollowClickListener {
        void onFollow(FeedModel item);
        void onProfileClick(String userId);
        void onDisableDislike(Dislike dislike, boolean dislike_all);
        void onUserIgnore(User user, boolean ignore_user);
    }

}
