/*
 * Switches a user row between the loaded avatar and a text placeholder, depending on how the image
 * load ended.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public class UserImageLoadListener implements ImageLoader.ImageLoadListener {

    public final User user;
    public final UsersListActivity.UsersAdapter.UserViewHolder holder;

    public UserImageLoadListener(UsersListActivity.UsersAdapter usersAdapter,
                                 UsersListActivity.UsersAdapter.UserViewHolder holder, User user) {
        this.holder = holder;
        this.user = user;
    }
    @Override
    public void onError() {

        // On failure, placeholder text built from the user's name replaces the avatar. Both
        // visibilities are set because the holder is reused for other rows.
        String authorPlaceholder = UserUtils.getAuthorPlaceholder(user.getName());
        holder.placeholderNameView.setText(authorPlaceholder);
        holder.placeholderNameView.setVisibility(View.VISIBLE);
        holder.avatar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        // Success reverses both visibilities, which clears a placeholder left over from an earlier
        // row bound to this holder.
        holder.placeholderNameView.setVisibility(View.GONE);
        holder.avatar.setVisibility(View.VISIBLE);
    }
}
