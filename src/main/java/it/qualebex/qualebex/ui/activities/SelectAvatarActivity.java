/*
 * Shows a three-column grid of avatars loaded from the server and draws a frame over the ones
 * marked selected. onCreate builds the toolbar, the grid and an empty AvatarAdapter. onStart then
 * asks UserCtrl for the avatar list and swaps it into that adapter, so the grid is fetched again
 * each time the screen becomes visible. Each image gets a SelectionClickListener holding its view
 * holder, which leads back to the adapter and this activity.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.SelectionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.Avatar;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectAvatarActivity extends CoreActivity {

    public static final String AVATAR_ID = "AVATAR_ID";
    public static final String AVATAR_LINK = "AVATAR_LINK";

    public UserCtrl userCtrl;

    /**
     * getItemCount and onBindViewHolder both read the avatars list, so the list must only be
     * replaced together with a notify call, as onStart does.
     */
    public class AvatarAdapter extends RecyclerView.Adapter {

        public int selectedPosition = -1;
        public List<Avatar> avatars = new ArrayList<>();
        public final SelectAvatarActivity activity = SelectAvatarActivity.this;

        public class AvatarViewHolder extends RecyclerView.ViewHolder {
            public final AvatarAdapter adapter = AvatarAdapter.this;
            public AppCompatImageView avatarImage;
            public FrameLayout selectedFrame;

            public AvatarViewHolder(View itemView) {
                super(itemView);


                avatarImage = itemView.findViewById(R.id.avatar_iv);
                selectedFrame = itemView.findViewById(R.id.avatar_selected);

                // The listener receives the holder itself, whose adapter field reaches the list
                // and, through it, the activity.
                avatarImage.setOnClickListener(new SelectionClickListener(this, 1));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view itself; the parent is
            // passed only so the layout params resolve.
            return new AvatarViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_avatar, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

            AvatarViewHolder vh = (AvatarViewHolder)viewHolder;

            Avatar a = avatars.get(position);

            // The cast needs avatar_iv in item_avatar to be an ImageViewWithMask, otherwise
            // binding throws ClassCastException.
            ImageLoader.loadUrlWithMask(a.getLink(), getContext(), R.drawable.placeholder_mask_80, R.drawable.default_user, (ImageViewWithMask)vh.avatarImage);
            // The frame follows each Avatar's own selected flag, so changing that flag and
            // rebinding the item updates the overlay.
            vh.selectedFrame.setVisibility(a.selected ? View.VISIBLE:View.GONE);

        }

        @Override
        public int getItemCount() {
            return avatars.size();
        }
    }

    public AvatarAdapter adapter;
    
    public SelectAvatarActivity() {

    }

    /**
     * Uses startActivityForResult, so the host gets the outcome in onActivityResult under the
     * request code it passed.
     */
    public static void start(Activity host, int code) {
        Intent intent = new Intent(host.getBaseContext(), SelectAvatarActivity.class);
        host.startActivityForResult(intent, code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_avatar);

        userCtrl  = new UserCtrl(this);

        RecyclerView avatarsRV = findViewById(R.id.avatars_rv);
        CNToolbar.build(this).setTitle(R.string.select_avatar, CNToolbar.GRAVITY_CENTER).showBack();

        avatarsRV.setLayoutManager(new GridLayoutManager(this, 3));
        avatarsRV.setAdapter(adapter = new AvatarAdapter());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every onStart; userCtrl and adapter are already set by onCreate, which always
        // runs first.
        userCtrl.getAvatars(new CoreController.ParsedResponse() {
            @Override
            public void onSuccess(Object object) {
                // Unchecked cast: the success object must be a List of Avatar, or reading items
                // fails later during binding.
                List<Avatar> avatars = (List<Avatar>)object;

                adapter.avatars = avatars;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                // The server's error text is shown as is, and the grid keeps whatever it showed
                // before.
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
