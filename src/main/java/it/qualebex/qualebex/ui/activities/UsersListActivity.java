/*
 * Shows a grid of users from the user's area, under a toolbar titled with the zone name passed to
 * start. onCreate builds the toolbar, a RecyclerView grid and its adapter, and the progress
 * overlay. Each onStart then shows the overlay, fetches users through UserCtrl, and swaps the
 * adapter's list in before hiding the overlay again. Each row loads the user's image through
 * ImageLoader, and UserImageLoadListener picks either the avatar or a name placeholder.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

import app.listeners2.UsersListTouchListener;

import app.ui.listeners.RowClickDispatcher;

public class UsersListActivity extends CoreActivity {

    public static final int DEFAULT_VALUE = 0;
    public UserCtrl userCtrl;
    public UsersAdapter adapter;
    public View progressContainer;

    /**
     * Puts the title under the ZONE_TITLE extra, which onCreate reads back for the toolbar.
     */
    public static void start(Context context, String zoneTitle) {
        Intent intent = new Intent(context, UsersListActivity.class);
        intent.putExtra("ZONE_TITLE", zoneTitle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_list);
        // Created here so it exists before onStart issues the request, since onCreate runs first.
        userCtrl = new UserCtrl(this);
        RecyclerView viewById = findViewById(R.id.users_rv);
        CNToolbar instance = CNToolbar.build(this);
        instance.setTitle(getIntent().getStringExtra("ZONE_TITLE"),CNToolbar.GRAVITY_CENTER).showBack();
        // The column count is DEFAULT_VALUE + 3 = 0 + 3, so the grid shows three users per row.
        viewById.setLayoutManager(new GridLayoutManager(this, DEFAULT_VALUE + 3));
        viewById.setAdapter(adapter = new UsersAdapter());
        progressContainer = findViewById(R.id.progress_container);

        // Touch handling for the overlay is left to UsersListTouchListener, which receives this
        // activity.
        progressContainer.setOnTouchListener(new UsersListTouchListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        QualeBexAnalytics.getInstance(getContext()).trackScreen(this,"Users from your area");
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so coming back to the screen reloads the list. The overlay
        // stays visible until one of the two callbacks hides it.
        progressContainer.setVisibility(View.VISIBLE);
        userCtrl.getUsersFromArea(new CoreController.ParsedResponse() {
            @Override
            public void onSuccess(Object response) {
                //noinspection unchecked
                List<User> parsedResponse = ((List<User>) response);
                // The whole list reference is replaced rather than merged, so notifyDataSetChanged
                // is needed to redraw the grid.
                adapter.users = parsedResponse;
                adapter.notifyDataSetChanged();
                progressContainer.setVisibility(View.GONE);
            }

            @Override
            public void onError(String message) {
                // The overlay is hidden on failure too; the adapter keeps whatever list it already
                // had.
                progressContainer.setVisibility(View.GONE);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public class UsersAdapter extends RecyclerView.Adapter {

        /**
         * Starts empty, so getItemCount returns 0 until the first response arrives.
         */
        public List<User> users = new ArrayList<>();
        public final UsersListActivity usersListActivity = UsersListActivity.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_user, parent, false);
            return new UserViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // This cast holds because onCreateViewHolder only ever creates UserViewHolder
            // instances.
            UserViewHolder userHolder = ((UserViewHolder) holder);
            final User user = users.get(position);
            // The avatar is cast to ImageViewWithMask, so the item_user layout must use that view
            // type for avatar_iv. The listener then toggles avatar and placeholder for this row.
            ImageLoader.loadUrlWithMask(user.getImage(), getContext(), R.drawable.placeholder_mask_100, (ImageViewWithMask) userHolder.avatar, new UserImageLoadListener(this, userHolder, user));
            userHolder.nameView.setText(user.getName());
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        public class UserViewHolder extends RecyclerView.ViewHolder {
            public final UsersAdapter usersAdapter = UsersAdapter.this;

            public AppCompatImageView avatar;
            public QualeBexTextView nameView;
            public QualeBexTextView placeholderNameView;

            public UserViewHolder(View itemView) {
                super(itemView);
                avatar = itemView.findViewById(R.id.avatar_iv);
                nameView = itemView.findViewById(R.id.user_name);
                placeholderNameView = itemView.findViewById(R.id.user_placeholder_name);
                // Clicks on the whole row go to a RowClickDispatcher built from this holder and
                // the value 4.
                itemView.setOnClickListener(new RowClickDispatcher(this, 4));
            }
        }
    }
}
