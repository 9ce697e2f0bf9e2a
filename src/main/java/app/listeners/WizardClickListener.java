/*
 * Handles clicks on recycler rows that carry a holder, a payload and an action code: focusing an
 * event description, toggling a category subscription in the wizard, or toggling whether a user is
 * ignored. The two toggles run only while their container view is visible. Each updates the
 * buttons from the holder's old flag, notifies any listener, then inverts that flag.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataHolder.FeedWizardHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;

public final class WizardClickListener implements View.OnClickListener {
    /**
     * Stored as Object although the constructor accepts only a RecyclerView.ViewHolder, and each
     * branch casts it to a concrete holder.
     */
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
                NewEventAdapter.ContentDescHolder descHolder = ((NewEventAdapter.ContentDescHolder) holder);
                NewEventAdapter.NewEventFormListener formListener = (NewEventAdapter.NewEventFormListener) payload;

                // Focus edit text
                descHolder.descInput.requestFocus();

                // Show keyboard
                formListener.onShowKeyboard();
                break;
            case 1:
                FeedWizardHolder wizardHolder = (FeedWizardHolder) holder;
                FeedModel model = (FeedModel) payload;

                // Check if it's visible
                if (wizardHolder.followContainer.getVisibility() == View.VISIBLE) {
                    // Update state
                    wizardHolder.updateButtons(wizardHolder.subscribed);

                    // If there is an listener
                    if (wizardHolder.listener != null) {
                        // Dispatch action
                        wizardHolder.listener.onListClick(model);

                        // Unlike the holder flag, the model flag flips only when a listener
                        // exists.
                        model.setIsSubscribe(!model.isSubscribe());
                    }

                    // Invert state
                    wizardHolder.subscribed = !wizardHolder.subscribed;
                }
                break;
            default:
                EditUserDislikeHolder dislikeHolder = ((EditUserDislikeHolder) holder);
                User user = (User) payload;

                // Check if it's visible
                if (dislikeHolder.notIgnoreContainer.getVisibility() == View.VISIBLE) {
                    // Update state
                    dislikeHolder.setIgnoreVisibility(dislikeHolder.ignored);

                    // If there is an listener
                    if (dislikeHolder.clickListener != null) {
                        // Dispatch action
                        dislikeHolder.clickListener.onUserIgnore(user, !dislikeHolder.ignored);
                    }

                    // Invert state
                    dislikeHolder.ignored = !dislikeHolder.ignored;
                }
                break;
        }
    }
}
