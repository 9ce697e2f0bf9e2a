/*
 * Dispatches one of four click actions by actionType on an untyped target and payload. The actions
 * open a channel from a map holder, toggle a dislike row's ignore state, open a feed author's
 * profile, or apply a confirmed zone choice in the product upload form. Each branch casts target
 * and payload to its own types, so the constructor's arguments must match the actionType. Any
 * value other than 0 to 2 runs the upload-form branch.
 */
package app.clicklisteners;

import android.app.AlertDialog;
import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;

public final class ChannelDislikeClickListener implements View.OnClickListener {
    // Selects which of the bundled click actions runs on the target.
    public final int actionType;
    /**
     * Holder or fragment the action runs on; actionType fixes its runtime type.
     */
    public final Object target;
    /**
     * Per-action data: a Channel, a DislikeAdapter.DislikeRow, a FeedModel or the AlertDialog that
     * was confirmed.
     */
    public final Object payload;

    public ChannelDislikeClickListener(Object target, Object payload, int actionType) {
        this.actionType = actionType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0:
                ChannelMapHolder channelMapHolder = (ChannelMapHolder) target;
                Channel channel = (Channel) payload;
                channelMapHolder.clickListener.onChannelClick(channel);
                break;
            case 1:
                EditDislikeHolder editDislikeHolder = (EditDislikeHolder) target;
                DislikeAdapter.DislikeRow dislikeRow = (DislikeAdapter.DislikeRow) payload;
                // Acts only while the ignore control is visible. The view is set from the old
                // selected value, and the listener gets the negated value. Then the flag flips.
                // For example, selected false sends true to onDisableDislike and leaves selected
                // true.
                if (editDislikeHolder.ignoreContainer.getVisibility() == View.VISIBLE) {
                    editDislikeHolder.setIgnoreVisibility(editDislikeHolder.selected);
                    if (editDislikeHolder.clickListener != null) {
                        editDislikeHolder.clickListener.onDisableDislike(dislikeRow.getDislike(), !editDislikeHolder.selected);
                    }
                    editDislikeHolder.selected = !editDislikeHolder.selected;
                }
                break;
            case 2:
                FeedHolder feedHolder = (FeedHolder) target;
                FeedModel feedModel = (FeedModel) payload;
                // Only the feed item's source user id goes to the listener; it decides how the
                // profile is shown.
                feedHolder.clickListener.onShowProfile(feedModel.getSourceUserId());
                break;
            default:
                NewProductUploadFragment newProductUploadFragment = (NewProductUploadFragment) target;
                AlertDialog dialog = (AlertDialog) payload;
                {
                    // The dialog closes first, so it is already gone if locating or updating the
                    // label below throws.
                    dialog.dismiss();
                    try {
                        // The label row is found as the view holder that contains the recycler's
                        // view tagged POP_UP. If no holder is returned, nothing else happens. Any
                        // exception in this block is caught and ends the click.
                        NewProductAdapter.ContentLabelHolder labelHolder = (NewProductAdapter.ContentLabelHolder) newProductUploadFragment.newContentRecycler.findContainingViewHolder(newProductUploadFragment.newContentRecycler.findViewWithTag(NewContent.ContentType.POP_UP));
                        if (labelHolder != null) {
                            String zoneContentText;
                            // Zone 0 and zone 1 each set their own edit text. Any other zone
                            // leaves the label as it was, but the confirm button state is still
                            // checked again.
                            switch (newProductUploadFragment.selectedZone.get()) {
                                case 0:
                                    zoneContentText = newProductUploadFragment.getString(R.string.upload_edit_zone_1);
                                    labelHolder.setFormEdit(zoneContentText);
                                    break;
                                case 1:
                                    zoneContentText = newProductUploadFragment.getString(R.string.upload_edit_zone_2);
                                    labelHolder.setFormEdit(zoneContentText);
                                    break;
                            }
                            newProductUploadFragment.checkEnableConfirmBtn();
                        }
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }
}
