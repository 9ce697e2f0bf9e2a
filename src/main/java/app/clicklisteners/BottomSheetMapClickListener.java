/*
 * Click handler shared by two unrelated views. kind picks the branch, and target and payload must
 * match that branch's casts or they throw ClassCastException. Only the preference branch keeps
 * state: it flips the holder's ignored flag and notifies the holder's click listener.
 */
package app.clicklisteners;

import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.fragments.blocks.HeadlineFragment;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;

/**
 * Kind 2: the ignore button of a preference row, which turns the preference back on. Other kinds:
 * a headline shortcut, which opens its channel.
 */
public final class BottomSheetMapClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final int kind;

    public BottomSheetMapClickListener(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2: {
                EditUserDislikeHolder holder = (EditUserDislikeHolder) target;
                DislikeAdapter.DislikeRow row = (DislikeAdapter.DislikeRow) payload;
                // Acts only while the ignore button shows; the listener gets the new state.
                if (holder.ignoreContainer.getVisibility() == View.VISIBLE) {
                    // Visibility is set from the old ignored value, and only then does the flag
                    // flip. The listener receives the negated old value, which is also the flag's
                    // new value. For example, ignored true sends false and leaves ignored false.
                    holder.setIgnoreVisibility(holder.ignored);
                    if (holder.clickListener != null) {
                        holder.clickListener.onDisableDislike(row.getDislike(), !holder.ignored);
                    }
                    holder.ignored = !holder.ignored;
                }
                break;
            }
            default:
                ((HeadlineFragment) target).openChannel((Channel) payload);
                break;
        }
    }
}
