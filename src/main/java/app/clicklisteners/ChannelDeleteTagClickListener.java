/*
 * Runs one of three click actions, chosen by actionType, on an untyped target and payload. The
 * actions open a channel from an event holder, confirm account deletion from a dialog, or toggle a
 * tag's follow state. onClick casts target and payload to the types of the chosen branch, so
 * arguments that do not match the actionType fail with ClassCastException only when the view is
 * clicked. Any value other than 0 or 1 runs the tag branch.
 */
package app.clicklisteners;

import android.app.AlertDialog;
import android.view.View;

import app.listeners2.DeleteAccountResponse;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.content.tags.TagsAdapter;

import java.util.List;

public final class ChannelDeleteTagClickListener implements View.OnClickListener {
    // Selects which of the bundled click actions runs on the target.
    public final int actionType;
    /**
     * Object the action works on: a ChannelEventHolder, a DeleteAccountActivity or a
     * TagsAdapter.TagViewHolder, depending on actionType.
     */
    public final Object target;
    /**
     * Data for the action: the channel list, the confirmation AlertDialog or the tag's FeedModel.
     */
    public final Object payload;

    public ChannelDeleteTagClickListener(Object target, Object payload, int actionType) {
        this.actionType = actionType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0:
                ChannelEventHolder holder = (ChannelEventHolder) target;
                List channels = (List) payload;
                // Always passes the fifth channel (index 4), so the list needs at least five
                // entries.
                holder.clickListener.onChannelClick(((Channel) channels.get(4)));
                break;
            case 1:
                DeleteAccountActivity deleteAccountActivity = (DeleteAccountActivity) target;
                AlertDialog alertDialog = (AlertDialog) payload;
                // The dialog closes before the progress view appears and the delete request
                // starts.
                alertDialog.dismiss();
                deleteAccountActivity.progressContainer.setVisibility(View.VISIBLE);
                // The typed password is sent only when the account has one; otherwise an empty
                // string is sent, and the DeleteAccountResponse receives the activity for the
                // result.
                deleteAccountActivity.userController.deleteUser(deleteAccountActivity.loginType, deleteAccountActivity.userName, deleteAccountActivity.hasPassword ? deleteAccountActivity.passwordField.getText().toString() : "", new DeleteAccountResponse(deleteAccountActivity));
                break;
            default:
                TagsAdapter.TagViewHolder tagViewHolder = (TagsAdapter.TagViewHolder) target;
                FeedModel feedModel = (FeedModel) payload;
                // Taps count only while the follow control is visible. The view is set from the
                // state before the toggle. The model's subscribe flag flips only when a listener
                // exists, but the holder's flag flips either way. For example, subscribed false
                // calls setSubscribed(false) and then leaves subscribed true.
                if (tagViewHolder.followContainer.getVisibility() == View.VISIBLE) {
                    tagViewHolder.setSubscribed(tagViewHolder.subscribed);
                    if (tagViewHolder.listener != null) {
                        tagViewHolder.listener.onFollow(feedModel);
                        feedModel.setIsSubscribe(!feedModel.isSubscribe());
                    }
                    tagViewHolder.subscribed = !tagViewHolder.subscribed;
                }
                break;

        }
    }
}
