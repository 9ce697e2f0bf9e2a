/*
 * Dispatches one of four click actions by actionType on an untyped target and payload. The actions
 * open a channel from a map holder, open an author's page in an in-app web view, toggle whether a
 * user is ignored, or open a notification's content. Each branch casts target and payload to its
 * own types, so they must match the actionType given to the constructor. Any value other than 0 to
 * 2 runs the notification branch.
 */
package app.clicklisteners;

import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.NestedWebViewActivity;
import it.qualebex.qualebex.ui.content.AuthorViewController;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

public final class ChannelNotificationClickListener implements View.OnClickListener {
    // Selects which of the bundled click actions runs on the target.
    public final int actionType;
    /**
     * Holder or controller the action runs on; actionType fixes its runtime type.
     */
    public final Object target;
    /**
     * Per-action data: a Channel, an Author, a User or the clicked View.
     */
    public final Object payload;

    public ChannelNotificationClickListener(Object target, Object payload, int actionType) {
        this.actionType = actionType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0:
                ChannelMapHolder mapHolder = (ChannelMapHolder) target;
                Channel channel = (Channel) payload;
                mapHolder.clickListener.onChannelClick(channel);
                break;
            case 1:
                AuthorViewController viewController = (AuthorViewController) target;
                Author author = (Author) payload;
                // The author image's context launches the web view with the author's URL.
                NestedWebViewActivity.launch(author.getAuthorUrl(), viewController.authorImage.getContext());
                break;
            case 2:
                EditDislikeHolder holder = (EditDislikeHolder) target;
                User user = (User) payload;
                // Acts only while the ignore control is visible. The view gets the old selected
                // value, and onUserIgnore gets its negation. Then the flag flips. For example,
                // selected true sends false and leaves selected false.
                if (holder.ignoreContainer.getVisibility() == View.VISIBLE) {
                    holder.setIgnoreVisibility(holder.selected);
                    if (holder.clickListener != null) {
                        holder.clickListener.onUserIgnore(user, !holder.selected);
                    }
                    holder.selected = !holder.selected;
                }
                break;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) target;
                View view = (View) payload;
                // A row no longer bound (NO_POSITION, -1) is ignored.
                if (notificationsHolder.getBindingAdapterPosition() < 0) break;
                Notification notification = notificationsHolder.outer.notifications.get(notificationsHolder.getBindingAdapterPosition());
                // The notification is marked read, and its row is redrawn with notifyItemChanged
                // before the content screen opens. The list row then shows the read state when the
                // user returns.
                notification.setRead(true);
                notificationsHolder.outer.notifyItemChanged(notificationsHolder.getBindingAdapterPosition());
                // R.string.response is passed as a resource id, not as resolved text. The
                // notification's title, content id, destination comment id and link are also
                // passed.
                ContentNotificationActivity.start(view.getContext(), notification.getTitle(), notification.getContentId(), notification.getDestinationCommentId(),
                        R.string.response, notification.getLink());
                break;
        }
    }
}
