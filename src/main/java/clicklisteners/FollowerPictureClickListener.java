/*
 * Click listener for the picture of a notification row. It finds the row's current position in its
 * bound adapter and opens the public profile of that notification's source user.
 */
package clicklisteners;

import android.view.View;

import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

/**
 * The picture of a new-follower notification opens the follower's profile.
 */
public final class FollowerPictureClickListener implements View.OnClickListener {
    public final NotificationsAdapter.NotificationsHolder holder;
    public final View rowView;
    public final int kind;

    public FollowerPictureClickListener(NotificationsAdapter.NotificationsHolder holder, View rowView, int kind) {
        this.holder = holder;
        this.rowView = rowView;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The position is read at click time; a row no longer bound is ignored.
        NotificationsAdapter adapter = (NotificationsAdapter) holder.getBindingAdapter();
        // A negative position, such as during removal or before binding, means no row, so the
        // click does nothing.
        if (holder.getBindingAdapterPosition() < 0) return;
        // The profile opens from the row view's context, with the user id taken from the
        // notification at the same position in the adapter's list.
        PublicProfileActivity.startActivity(rowView.getContext(),
                adapter.notifications.get(holder.getBindingAdapterPosition()).getSourceUserId());
    }
}
