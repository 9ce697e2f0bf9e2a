/*
 * View.OnClickListener that selects one of six actions by kind and applies it to the stored
 * target, cast to the type that action expects. Kinds 0 to 4 are explicit and every other value
 * takes the default branch for a like row. A target of the wrong type throws ClassCastException.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.feed.SettingsFollowFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.map.ChannelMapViewCtrl;
import it.qualebex.qualebex.ui.profile.LikesFragment;
import it.qualebex.qualebex.ui.settings.CitiesActivity;

/**
 * Click listener whose action is selected by {@code kind}.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SettingsClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((NewEventAdapter.ContentMapHolder) this.target).formButton.callOnClick();
                return;
            case 1:
                CommentHolder commentHolder = (CommentHolder) this.target;
                commentHolder.listener.onReplyClick((Comment) commentHolder.itemView.getTag());
                return;
            case 2:
                ((SettingsFollowFragment) this.target).eventListener.showEditFollow(FeedModel.FeedType.ZONE);
                return;
            case 3:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                // A fragment without a context ignores the click instead of starting the cities
                // screen.
                if (settingsFragment.getContext() != null) {
                    CitiesActivity.start(settingsFragment.getContext());
                    return;
                }
                return;
            case 4:
                ChannelMapViewCtrl channelMapViewCtrl = (ChannelMapViewCtrl) this.target;
                ChannelMapViewCtrl.OnActionListener onActionListener = channelMapViewCtrl.listener;
                // A null listener ignores the click; the item is loaded with false, where
                // ArticleClickListener passes true.
                if (onActionListener != null) {
                    onActionListener.loadItem(channelMapViewCtrl.details, false);
                    return;
                }
                return;
            default:
                LikesFragment.LikesAdapter.LikeViewHolder likeViewHolder = (LikesFragment.LikesAdapter.LikeViewHolder) this.target;
                // The status at this holder's absolute adapter position is stored on the fragment
                // before the dialog opens, so it is already in place when onOpenDialog runs.
                likeViewHolder.adapter.fragment.likeStatus = likeViewHolder.adapter.statuses.get(likeViewHolder.getAbsoluteAdapterPosition());
                likeViewHolder.adapter.fragment.feedSheetDialog.onOpenDialog();
                return;
        }
    }
}
