/*
 * Shows a user's badges in a four-column grid where category headers span a full row and badges
 * fill single cells. getInstance stores the author id in the arguments, onCreate reads it back and
 * builds the UserCtrl, and onCreateView builds the adapter and grid and then asks
 * userCtrl.getBadges for that author with a BadgesResponse wrapping this fragment. The adapter
 * starts with an empty list, so the grid shows nothing until items are put into it. As the
 * BadgeEventListener, the fragment also opens the badge dialog through showDialog.
 */
package it.qualebex.qualebex.ui.profile;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.Badge;
import it.qualebex.qualebex.dataModels.BadgeListItem;
import it.qualebex.qualebex.ui.listener.BadgeEventListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreFragment;

import java.util.ArrayList;

import app.listeners.DispatchClickListener2;
import app.listeners.NavigationClickListener;
import app.listeners.ViewHelper;
import util.BundleUtils;

public class BadgesFragment extends CoreFragment implements BadgeEventListener {

    public static final int DEFAULT_INDEX = 0;

    public BadgesAdapter adapter;
    public GridLayoutManager layoutManager;
    public UserCtrl userCtrl;
    public String authorId;

    /**
     * Packs the author id under "AUTHOR_ID", the same key onCreate reads back; a null id is stored
     * as is.
     */
    public static BadgesFragment getInstance(String authorId) {
        Bundle args = BundleUtils.withString("AUTHOR_ID", authorId);
        BadgesFragment fragment = new BadgesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_badges, container, false);
        RecyclerView badgesRecyclerView = root.findViewById(R.id.badges_rv);
        adapter = new BadgesAdapter(this);
        badgesRecyclerView.setAdapter(adapter);
        // Four columns; the span lookup below makes headers use all four.
        layoutManager = new GridLayoutManager(getContext(), 4);
        badgesRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header returns the full span count (4), so each category title sits alone on
                // its row, while a badge takes one cell. For example, a header followed by six
                // badges gives a header row, a row of four and a row of two.
                if (adapter.getItemViewType(position) == BadgesAdapter.HEADER)
                    return layoutManager.getSpanCount();
                else
                    return 1;
            }
        });
        // Relies on onCreate having already built userCtrl; authorId is null when the fragment was
        // created without arguments.
        userCtrl.getBadges(authorId, new BadgesResponse(this));
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the controller exists by the time the badge
        // request is made.
        userCtrl = new UserCtrl(this);
        if (getArguments() != null)
            authorId = getArguments().getString("AUTHOR_ID");
    }

    @Override
    public void showDialog() {
        // The dialog is shown first and its window content is then replaced with the custom badge
        // layout.
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.show();
        View view = getLayoutInflater().inflate(R.layout.view_badge_dialog, null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        QualeBexTextView btnNo = view.findViewById(R.id.dialog_confirm_btn);
        // The confirm button's listener is handed the dialog itself.
        btnNo.setOnClickListener(new DispatchClickListener2(dialog, 9));
    }

    /**
     * Adapter over a mixed list of HeaderItem and badge entries, where the view type is derived
     * from each item's class.
     */
    public static class BadgesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        static final int HEADER = 12;
        static final int BADGE = 13;
        public ArrayList<BadgeListItem> items;
        public final BadgeEventListener listener;

        public BadgesAdapter(BadgeEventListener listener) {
            this.items = new ArrayList<>();
            this.listener = listener;
        }

        @Override
        public int getItemViewType(int position) {
            // Any item that is not a HeaderItem counts as a badge, so every such item must be a
            // Badge for the cast in onBindViewHolder to hold.
            return items.get(position) instanceof HeaderItem ? HEADER : BADGE;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
            if (type == HEADER) {
                View headerView = ViewHelper.inflate(parent, R.layout.item_badge_header, parent, false);
                return new BadgesAdapter.HeaderViewHolder(headerView);
            } else {
                View badgeView = ViewHelper.inflate(parent, R.layout.item_badge, parent, false);
                return new BadgesAdapter.BadgeViewHolder(badgeView, listener);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {

            // The holder's class follows from the view type chosen in getItemViewType, so each
            // branch's cast matches the item at that position.
            if (viewHolder instanceof BadgesAdapter.BadgeViewHolder) {

                final Badge badge = (Badge) items.get(position);
                ((BadgesAdapter.BadgeViewHolder) viewHolder).title.setText(badge.getTitle());
                ImageLoader.load(badge.getImage(), ((BadgeViewHolder) viewHolder).image);

            } else {
                final HeaderItem item = (HeaderItem) items.get(position);
                ((BadgesAdapter.HeaderViewHolder) viewHolder).title.setText(item.title);
            }
        }

        public static class HeaderViewHolder extends RecyclerView.ViewHolder {
            public QualeBexTextView title;

            public HeaderViewHolder(@NonNull View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.badge_category);
            }
        }

        public static class BadgeViewHolder extends RecyclerView.ViewHolder {

            public final static int DEFAULT_POSITION = 0;

            public ImageView image;
            public QualeBexTextView title;

            public BadgeViewHolder(@NonNull View itemView, final BadgeEventListener listener) {
                super(itemView);

                image = itemView.findViewById(R.id.badge_iv);
                title = itemView.findViewById(R.id.badge_title);
                // Each badge cell forwards clicks to the listener passed in by the adapter, which
                // here is the fragment.
                itemView.setOnClickListener(new NavigationClickListener(listener, 5));
            }
        }
    }

    /**
     * List entry that starts a category section; its non-null title is shown by HeaderViewHolder.
     */
    public static class HeaderItem implements BadgeListItem {

        @NonNull
        public final String title;

        public HeaderItem(@NonNull String title) {
            this.title = title;
        }
    }
}
