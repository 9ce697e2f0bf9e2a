package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataHolder.FeedWizardHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;

/**
 * The holder is taken as a ViewHolder but stored as Object and cast per action. Default expects an
 * EditUserDislikeHolder and a User.
 */
public final class WizardClickListener implements View.OnClickListener {
    public final Object holder;
    public final Object payload;
    public final int action;

    public WizardClickListener(RecyclerView.ViewHolder holder, Object payload, int action) {
        this.action = action;
        this.holder = holder;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // Focus must land on the description field before the keyboard opens, so typing
                // goes there.
                NewEventAdapter.ContentDescHolder holder0 = ((NewEventAdapter.ContentDescHolder) holder);
                NewEventAdapter.NewEventFormListener listener0 = (NewEventAdapter.NewEventFormListener) payload;

                // Focus edit text
                holder0.descInput.requestFocus();

                // Show keyboard
                listener0.onShowKeyboard();
                break;
            case 1:
                FeedWizardHolder holder2 = (FeedWizardHolder) holder;
                // Acts only while the follow buttons are visible. updateButtons gets the old
                // state. The model flips only when a listener exists, but the holder flag always
                // flips, so without a listener the two drift apart.
                FeedModel model = (FeedModel) payload;

                // Check if it's visible
                if (holder2.followContainer.getVisibility() == View.VISIBLE) {
                    // Update state
                    holder2.updateButtons(holder2.subscribed);

                    // If there is an listener
                    if (holder2.listener != null) {
                        // Dispatch action
                        holder2.listener.onListClick(model);

                        model.setIsSubscribe(!model.isSubscribe());
                    }

                    // Invert state
                    holder2.subscribed = !holder2.subscribed;
                }
                break;
            // Same toggle for ignoring a user. The listener gets the new value, !ignored, before
            // the flag is inverted.
            default:
                EditUserDislikeHolder holder4 = ((EditUserDislikeHolder) holder);
                User user = (User) payload;

                // Check if it's visible
                if (holder4.notIgnoreContainer.getVisibility() == View.VISIBLE) {
                    // Update state
                    holder4.setIgnoreVisibility(holder4.ignored);

                    // If there is an listener
                    if (holder4.clickListener != null) {
                        // Dispatch action
                        holder4.clickListener.onUserIgnore(user, !holder4.ignored);
                    }

                    // Invert state
                    holder4.ignored = !holder4.ignored;
                }
                break;
        }
    }
}
