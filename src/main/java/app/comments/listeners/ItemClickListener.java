/*
 * Dispatches a click on a list item to one of four handlers chosen by an integer code, and each
 * handler casts the target and the argument to its own types. Code 0 plays a film trailer in a
 * full-screen video activity. Code 1 opens the followed profile, and code 2 opens the top menu for
 * a feed item. Any other code marks a notification as read, refreshes its row and opens that
 * notification's content screen.
 */
package app.comments.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.scroll.FilmTrailerHolder;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolderListener;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

public final class ItemClickListener implements View.OnClickListener {

    // Selects which click action runs
    public final int action;

    /**
     * For codes 0, 1 and 2 it must be a FilmTrailerHolder, an EditFollowHolderListener or a
     * FeedProfileCommentHolder, and for any other code a NotificationsHolder.
     */
    public final Object target;

    /**
     * The trailer item for code 0, a FeedModel for codes 1 and 2, and the clicked View for
     * notifications.
     */
    public final Object argument;

    public ItemClickListener(Object target, Object argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                RecyclerView.ViewHolder trailerHolder = (FilmTrailerHolder) this.target;
                FilmTrailerHolder.FilmTrailerItem trailerItem = (FilmTrailerHolder.FilmTrailerItem) this.argument;
                // The cast requires the holder's view to carry an Activity context; the trailer
                // URL travels in the Intent under the key "videoPath".
                Activity context = (Activity) trailerHolder.itemView.getContext();
                Intent intent = new Intent(trailerHolder.itemView.getContext(), VideoFullscreenActivity.class);
                intent.putExtra("videoPath", trailerItem.videoUrl);
                context.startActivity(intent);
                return;
            case 1:
                EditFollowHolderListener followListener = (EditFollowHolderListener) this.target;
                FeedModel followModel = (FeedModel) this.argument;
                followListener.holder.clickListener.onProfileClick(followModel.getDataId());
                return;
            case 2:
                ((FeedProfileCommentHolder) this.target).clickListener.onTopMenuClick(((FeedModel) this.argument).getFeedApi(), new ContentId(((FeedModel) this.argument).getObject().getId(), ((FeedModel) this.argument).getId()));
                return;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) this.target;
                View clickedView = (View) this.argument;
                int position = notificationsHolder.getBindingAdapterPosition();
                // NO_POSITION (-1) means the holder is no longer bound to an item, so the click is
                // ignored instead of indexing the list with -1.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Notification notification = notificationsHolder.adapter.notifications.get(position);
                // The read flag is set on the list's notification object before notifyItemChanged,
                // so the rebound row shows it as read.
                notification.setRead(true);
                notificationsHolder.adapter.notifyItemChanged(notificationsHolder.getBindingAdapterPosition());
                // The activity receives the title, content id, target comment id, a string
                // resource and the link, and it is started from the clicked view's context.
                ContentNotificationActivity.start(clickedView.getContext(), notification.getTitle(),
                        notification.getContentId(), notification.getDestinationCommentId(), R.string.like,
                        notification.getLink());
                return;
        }
    }
}
