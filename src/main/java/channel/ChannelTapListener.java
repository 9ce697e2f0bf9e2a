/*
 * Click listener for the not-ignore button of a preference row. It shows the ignore button, tells
 * the holder's listener the new state and flips the holder's ignored flag.
 */
package channel;

import android.view.View;

import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;

/**
 * The not-ignore button of a preference row: turns the preference off (ignored) and shows the
 * ignore button in its place.
 */
public final class ChannelTapListener implements View.OnClickListener {
    public final EditUserDislikeHolder holder;
    public final DislikeAdapter.DislikeRow row;
    public final int kind;

    public ChannelTapListener(EditUserDislikeHolder holder, DislikeAdapter.DislikeRow row, int kind) {
        this.holder = holder;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Acts only while the not-ignore button shows; the listener gets the new state.
        if (holder.notIgnoreContainer.getVisibility() == View.VISIBLE) {
            // The call is given the old flag. With ignored at false, visibility is set with false,
            // the listener gets true, and the field becomes true.
            holder.setIgnoreVisibility(holder.ignored);
            // The listener is optional; without it, only the row's own state and buttons change.
            if (holder.clickListener != null) {
                holder.clickListener.onDisableDislike(row.getDislike(), !holder.ignored);
            }
            // The flip comes last, so the listener sees the new value before the field holds it.
            holder.ignored = !holder.ignored;
        }
    }
}
