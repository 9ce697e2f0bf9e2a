/*
 * Handles clicks that need both a holder and a second object, with kind deciding the action and
 * the types of both. The kinds focus a description field and show the keyboard, pass on a channel
 * click, toggle a follow state, or open a channel from a block. By default the click marks a
 * notification as read and opens its content. Both casts must match the kind, or they throw.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

/**
 * Click listener for holder-target actions
 */
public final class MultiActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object holder;
    public final Object target;

    public MultiActionClickListener(Object holder, Object target, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                NewContentAdapter.ContentDescHolder descHolder = (NewContentAdapter.ContentDescHolder) holder;
                NewContentAdapter.NewContentFormListener formListener = (NewContentAdapter.NewContentFormListener) target;
                // Focuses the field before asking for the keyboard, so typing goes into the
                // description.
                descHolder.editText.requestFocus();
                formListener.onShowKeyboard();
                break;
            case 1:
                ChannelMapHolder mapHolder = (ChannelMapHolder) holder;
                Channel channel = (Channel) target;
                mapHolder.clickListener.onChannelClick(channel);
                break;
            case 2:
                EditFollowHolder followHolder = (EditFollowHolder) holder;
                FeedModel feed = (FeedModel) target;
                // Acts only while the unfollow container is visible; otherwise the click is
                // ignored.
                if (followHolder.unfollowContainer.getVisibility() == View.VISIBLE) {
                    // Visibility is updated from the subscribed value as it was before the click,
                    // and that value is flipped afterwards.
                    followHolder.setFollowVisibility(followHolder.subscribed);

                    EditFollowSearchAdapter.OnFollowClickListener listener = followHolder.clickListener;

                    // The feed's subscription flag flips only after the listener has been told,
                    // and only if a listener exists. The holder's own subscribed flag flips in
                    // either case.
                    if (listener != null) {
                        listener.onFollow(feed);
                        feed.setIsSubscribe(!feed.isSubscribe());
                    }
                    followHolder.subscribed = !followHolder.subscribed;
                }
                break;
            case 3:
                BlockFragment fragment = (BlockFragment) holder;
                Channel tag = (Channel) target;
                fragment.openChannel(tag);
                break;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) holder;
                // The target view is used only to supply a context for starting the activity.
                View v = (View) target;
                // A row no longer bound (position -1) is ignored.
                if (notificationsHolder.getBindingAdapterPosition() < 0) break;
                // The same bound position picks the list entry and the row to redraw. For example,
                // position 2 marks notifications.get(2) read and refreshes row 2.
                Notification notification = notificationsHolder.adapter.notifications.get(notificationsHolder.getBindingAdapterPosition());
                notification.setRead(true);
                notificationsHolder.adapter.notifyItemChanged(notificationsHolder.getBindingAdapterPosition());
                // Opens the notification's content with its title, content id, destination comment
                // id, link and a response string resource.
                ContentNotificationActivity.start(v.getContext(), notification.getTitle(), notification.getContentId(),
                        notification.getDestinationCommentId(), R.string.response, notification.getLink());
        }
    }
}
