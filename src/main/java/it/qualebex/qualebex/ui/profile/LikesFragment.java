/*
 * Lists the current user's likes in pages inside BookmarksActivity and reloads them when a like
 * changes. The LikesViewCtrl comes from the host activity, and getPage asks it for pages of ten.
 * The adapter keeps LikeStatus objects and registers the fragment on each one, so onChange can
 * restart from page zero. Registration follows the view: bindListener runs in onViewCreated and
 * unbindListener runs in onDestroyView and on detach. The activity's bottom sheet offers removal,
 * and onItemSelect then toggles the selected like behind a progress dialog.
 */
package it.qualebex.qualebex.ui.profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.ui.activities.BookmarksActivity;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.listener.BottomFeedSheetListener;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.listeners.SettingsClickListener;
import app.listeners.ViewHelper;

import app.comments.listeners.ActionClickListener;

import callbacks.ToggleLikeResponse;

public class LikesFragment extends RecyclerFragment implements BottomFeedSheetListener, LikeStatus.Listener {

    public static final int DEFAULT_CODE = 0;

    public LikesAdapter adapter;
    public LikesViewCtrl viewCtrl;

    public boolean loading = false;

    public BottomFeedSheetDialog feedSheetDialog;
    public LikeStatus likeStatus;

    @Override
    public LikesAdapter getAdapter() {
        // Created lazily so that RecyclerFragment and onViewCreated get the same adapter instance.
        if (adapter == null)
            adapter = new LikesAdapter();
        return adapter;
    }

    @Override
    public boolean getPage(int position) {
        // A load starts only when position is a multiple of 10. Position 0 loads page 0 and
        // position 10 loads page 1, while position 15 returns false without a request.
        boolean isLastPage = position % 10 == DEFAULT_CODE;
        if (!isLastPage) {
            return false;
        }
        // Set before the request so onChange ignores status events while a page is in flight.
        loading = true;
        // With no controller, no request is made but the method still returns true.
        if (viewCtrl != null) {
            viewCtrl.retriveUserLikes(position / 10, new CoreController.ParsedResponse<List<LikeStatus>>() {

                @Override
                public void onError(String error) {
                    // A failure on the first page replaces the list with the error view, while a
                    // failure on a later page keeps the loaded items and shows a toast.
                    if (position == 0)
                        showError();
                    else {
                        Toast.makeText(getActivity(), R.string.error_loading, Toast.LENGTH_SHORT).show();
                        notifyAdapter();
                    }
                    loading = false;
                }

                @Override
                public void onSuccess(List<LikeStatus> data) {
                    if (position == 0) {
                        // The first page replaces the whole list, and clear also detaches the
                        // fragment from the old statuses.
                        adapter.clear();
                        if (data.isEmpty()) {
                            showEmptyMessage(R.string.no_favourites_to_show, R.string.no_favourites, null);
                            return;
                        }
                    }
                    // addAll registers the fragment on each new status before appending it.
                    adapter.addAll(data);

                    notifyAdapter();
                    loading = false;
                }
            });
        }
        return true;
    }

    @Override
    public void onChange(LikeStatus status) {
        // Events that arrive during a page load are dropped so that a reload does not overlap the
        // fetch.
        if (loading)
            return;
        // Ignore change events while you are toggling your like.
        else if (status.isLoading()) {
            return;
        }
        // Any other change restarts paging from page zero, which clears the list and fetches it
        // again.
        requestFirstPage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity must implement LikesViewCtrl.LikesContainer or this cast throws.
        if (getActivity() != null)
            viewCtrl = ((LikesViewCtrl.LikesContainer) getActivity()).getLikesViewCtrl();

        // On recreation the first page is requested again, because the list is not saved in the
        // state.
        if (savedInstanceState != null)
            requestFirstPage();

        // The bottom sheet belongs to the host activity, which must be a BookmarksActivity. It is
        // loaded with the remove-bookmark items and reports back to this fragment.
        feedSheetDialog = ((BookmarksActivity) getActivity()).getFeedSheetDialog();
        feedSheetDialog.setData(Feed.getRemoveBookmarkItemList(getContext()));
        feedSheetDialog.setOnBottomFeedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the fragment from every status so that they stop calling a fragment whose view
        // is gone.
        adapter.unbindListener();
    }

    @Override
    public void onItemSelect(Feed.ActionType action) {

        // Toggles only when a status is selected, still has a like, a controller exists and a view
        // can give the progress dialog a context. The sheet closes in every case.
        if (likeStatus != null && likeStatus.haveLike() && viewCtrl != null && getView() != null) {
            ProgressDialog dialog = ProgressDialog.show(getView().getContext(), "", getView().getContext().getString(R.string.loading), true);
            dialog.show();
            // The response is given both the fragment and the progress dialog.
            viewCtrl.toggle(likeStatus, new ToggleLikeResponse(this, dialog));
        }

        feedSheetDialog.onCloseDialog();
    }

    @Override
    public void onItemClose() {
        feedSheetDialog.onCloseDialog();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Re-registers on each new view, pairing with the unbind in onDestroyView.
        getAdapter().bindListener();
    }

    public class LikesAdapter extends RecyclerView.Adapter<LikesAdapter.LikeViewHolder> {

        public final List<LikeStatus> statuses = new ArrayList<>();
        public final LikesFragment fragment = LikesFragment.this;

        @NonNull
        @Override
        public LikeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LikeViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(LikeViewHolder holder, int position) {
            Like like = statuses.get(position).getLike();
            holder.titleView.setText(like.getTitle());
            // Set null to reset the value before the reuse and avoid to show the previous article image
            // cause of the the likes list viewHolder reuse.
            holder.imageView.setImageDrawable(null);
            ImageLoader.loadUrlWithMask(like.getImage(),
                    holder.imageView.getContext(),
                    R.drawable.placeholder_mask_80,
                    R.drawable.img_placeholder,
                    (ImageViewWithMask) holder.imageView);
            Date date = like.getDate();

            // Relative time such as "3 hours ago", with the typographic apostrophe replaced by a
            // plain one; a missing date leaves the field empty.
            String textTime = (date != null) ? DateUtils.getRelativeTimeSpanString(like.getDate().getTime()).toString().replaceAll("’", "'") : "";
            holder.infoView.setText(textTime);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            // Unbinds through the fragment's adapter field, which is this same instance.
            adapter.unbindListener();
        }

        @Override
        public int getItemCount() {
            return statuses.size();
        }

        /**
         * Does not notify the RecyclerView; getPage calls notifyAdapter after adding.
         */
        public void addAll(List<LikeStatus> newStatuses) {
            for (LikeStatus status : newStatuses) {
                status.addListener(LikesFragment.this);
            }
            statuses.addAll(newStatuses);
        }

        public void bindListener() {
            for (LikeStatus status : statuses) {
                status.addListener(LikesFragment.this);
            }
        }

        public void unbindListener() {
            for (LikeStatus status : statuses) {
                status.removeListener(LikesFragment.this);
            }
        }

        /**
         * Listeners are removed before the list is emptied so that dropped statuses no longer
         * reach the fragment.
         */
        public void clear() {
            for (LikeStatus status : statuses) {
                status.removeListener(LikesFragment.this);
            }
            statuses.clear();
        }

        public class LikeViewHolder extends RecyclerView.ViewHolder {

            public final LikesAdapter adapter = LikesAdapter.this;

            public final TextView titleView;
            public final TextView infoView;
            public final ImageView imageView;

            public LikeViewHolder(ViewGroup parent) {
                super(ViewHelper.inflate(parent, R.layout.item_like, parent, false));
                titleView = itemView.findViewById(R.id.title);
                infoView = itemView.findViewById(R.id.info);
                imageView = itemView.findViewById(R.id.image);

                // Both the row click area and the bookmark button get listeners that receive this
                // holder.
                itemView.findViewById(R.id.click_view).setOnClickListener(new ActionClickListener(this, 3));
                itemView.findViewById(R.id.action_bookmark_btn).setOnClickListener(new SettingsClickListener(this, 5));
            }
        }
    }
}
