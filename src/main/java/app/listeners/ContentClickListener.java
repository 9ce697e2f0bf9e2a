/*
 * Dispatches one click by the integer kind given at construction, casting target and extra to what
 * each branch expects. Kind 0 deletes a media row in editing mode. Kind 1 blocks a channel. Kind 2
 * expands or collapses a profile description. Kind 3 shows a comment author's profile. Kind 4
 * plays a feed video fullscreen. Any other kind closes a zone dialog and updates the matching
 * discussion label. State is read from and written back to the target object: an adapter's data, a
 * profile activity's flag or a fragment's selected zone.
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.dataHolder.NewContentMediaHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedVideoHolder;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.List;
import java.util.Objects;

public final class ContentClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ContentClickListener(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                NewContentMediaAdapter adapter = (NewContentMediaAdapter) target;
                NewContentMediaHolder contentMediaHolder = (NewContentMediaHolder) extra;
                // Rows are removed only in editing mode, and outside it the click does nothing.
                if (adapter.editing) {
                    // The position is read once and reused, so the data removal and the adapter
                    // notification refer to the same row. For example, removing row 2 shifts later
                    // rows up, and the animation matches that change.
                    int absoluteAdapterPosition = contentMediaHolder.getAbsoluteAdapterPosition();
                    adapter.dataProvider.remove(absoluteAdapterPosition);
                    adapter.notifyItemRemoved(absoluteAdapterPosition);
                    break;
                } else {
                    return;
                }
            }
            case 1: {
                ChannelArticleHolder channelArticleHolder = (ChannelArticleHolder) target;
                List<Channel> list = (List) extra;
                // The element at index 1 is passed, so the list needs at least two channels.
                channelArticleHolder.clickListener.onBlockChannelClick(list.get(1));
                break;
            }
            case 2: {
                PublicProfileActivity publicProfileActivity = (PublicProfileActivity) target;
                QualeBexTextView shortDescriptionView = (QualeBexTextView) extra;
                RelativeLayout.LayoutParams layoutParams = publicProfileActivity.descLayoutParams;
                // The activity's shared params are filled according to pendingFlag before they are
                // applied to the short description view.
                publicProfileActivity.layoutDescription(layoutParams, publicProfileActivity.pendingFlag);
                shortDescriptionView.setLayoutParams(layoutParams);
                // The toggle view turns to 180 degrees while the flag is true and back to 0 when
                // it is false. The flag is then inverted, so the next click does the opposite.
                view.setRotation(publicProfileActivity.pendingFlag ? 180.0f : 0.0f);
                publicProfileActivity.pendingFlag = true ^ publicProfileActivity.pendingFlag;
                break;
            }
            case 3: {
                FeedCommentHolder commentHolder = (FeedCommentHolder) target;
                commentHolder.clickListener.onShowProfile(((FeedModel) extra).getSourceUserId());
                break;
            }
            case 4: {
                FeedVideoHolder feedVideoHolder = (FeedVideoHolder) target;
                FeedVideoHolder.FeedVideoItem feedVideoItem = (FeedVideoHolder.FeedVideoItem) extra;
                // The item view's context is cast to Activity, so the holder must be inflated with
                // an Activity context.
                Activity activity = (Activity) feedVideoHolder.itemView.getContext();
                Intent intent = new Intent(feedVideoHolder.itemView.getContext(), VideoFullscreenActivity.class);
                // The HD URL of the video is handed to the fullscreen screen under the key
                // videoPath.
                intent.putExtra("videoPath", feedVideoItem.video.getUrl(ContentVideo.Quality.HD));
                activity.startActivity(intent);
                break;
            }
            default: {
                NewDiscussionUploadFragment discussionUploadFragment = (NewDiscussionUploadFragment) target;
                AlertDialog alertDialog = (AlertDialog) extra;
                Objects.requireNonNull(discussionUploadFragment);
                // The dialog is dismissed before the label lookup, so it closes even if the lookup
                // below fails.
                alertDialog.dismiss();
                try {
                    // The label row is found by its POP_UP tag. If no holder is found the click
                    // ends there, and any exception from the lookup or the cast is swallowed by
                    // the catch.
                    NewDiscussionAdapter.ContentLabelHolder holder = (NewDiscussionAdapter.ContentLabelHolder) discussionUploadFragment.formList.findContainingViewHolder(discussionUploadFragment.formList.findViewWithTag(NewContent.ContentType.POP_UP));
                    if (holder != null) {
                        // Zone 0 sets the first-zone text and zone 1 the second. Any other value
                        // leaves the text as it is, but the confirm button state is still
                        // rechecked.
                        int zone = discussionUploadFragment.selectedZone.get();
                        if (zone != 0) {
                            if (zone == 1) {
                                holder.setFormEdit(discussionUploadFragment.getString(R.string.upload_edit_zone_2));
                            }
                        } else {
                            holder.setFormEdit(discussionUploadFragment.getString(R.string.upload_edit_zone_1));
                        }
                        discussionUploadFragment.checkEnableConfirmBtn();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }
}
