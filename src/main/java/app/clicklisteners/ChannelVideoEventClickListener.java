/*
 * Dispatches one of three click actions by actionType on an untyped target and payload. The
 * actions open a channel from an event holder, play a video full screen, or apply a confirmed zone
 * choice in the event upload form. Each branch casts target and payload to its own types, so they
 * must match the actionType given to the constructor. Any value other than 0 or 1 runs the
 * upload-form branch.
 */
package app.clicklisteners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.scroll.VideoHolder;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;

import java.util.List;

public final class ChannelVideoEventClickListener implements View.OnClickListener {
    // Selects which of the bundled click actions runs on the target.
    public final int actionType;
    /**
     * Holder or fragment the action runs on; actionType fixes its runtime type.
     */
    public final Object target;
    /**
     * Per-action data: the channel list, a VideoHolder.VideoItem or the confirmed AlertDialog.
     */
    public final Object payload;

    public ChannelVideoEventClickListener(Object target, Object payload, int actionType) {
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
                // Always picks the fifth channel (index 4), so the list needs at least five
                // entries.
                holder.clickListener.onChannelClick(((Channel) channels.get(4)));
                break;
            case 1:
                VideoHolder videoHolder = (VideoHolder) target;
                VideoHolder.VideoItem videoData = (VideoHolder.VideoItem) payload;
                // The holder's context must be an Activity, or this cast throws
                // ClassCastException.
                Activity activity = (Activity) videoHolder.itemView.getContext();
                Intent intent = new Intent(videoHolder.itemView.getContext(), VideoFullscreenActivity.class);
                // Only the HD-quality URL is passed, under the "videoPath" extra that the
                // full-screen activity receives.
                intent.putExtra("videoPath", videoData.video.getUrl(ContentVideo.Quality.HD));
                activity.startActivity(intent);
                break;

            default:
                NewEventUploadFragment newEventUploadFragment = (NewEventUploadFragment) target;
                AlertDialog dialog = (AlertDialog) payload;
                {
                    // The dialog closes first, so it is gone even when the label update below
                    // fails.
                    dialog.dismiss();
                    try {
                        // The label row is found as the view holder that contains the recycler's
                        // view tagged POP_UP. Any exception in this block is caught and ends the
                        // click.
                        NewEventAdapter.ContentLabelHolder labelHolder = (NewEventAdapter.ContentLabelHolder) newEventUploadFragment.newContentRecycler.findContainingViewHolder(newEventUploadFragment.newContentRecycler.findViewWithTag(NewContent.ContentType.POP_UP));
                        if (labelHolder != null) {
                            String zoneContentText;
                            // Zone 0 and zone 1 each set their own edit text. Any other zone
                            // leaves the label unchanged, but the confirm button state is still
                            // checked again.
                            switch (newEventUploadFragment.selectedZone.get()) {
                                case 0:
                                    zoneContentText = newEventUploadFragment.getString(R.string.upload_edit_zone_1);
                                    labelHolder.setFormEdit(zoneContentText);
                                    break;
                                case 1:
                                    zoneContentText = newEventUploadFragment.getString(R.string.upload_edit_zone_2);
                                    labelHolder.setFormEdit(zoneContentText);
                                    break;
                            }
                            newEventUploadFragment.checkEnableConfirmBtn();
                        }
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }
}
