/*
 * Dispatches one click handler across five unrelated screens by type: 0 opens a user's profile
 * from the dislike editor, 1 shows commented content, 2 submits an emailed code, 3 opens an event
 * channel, and any other value opens a notification sender's profile. target and argument are cast
 * to the types each case needs, so a wrong pairing throws ClassCastException.
 */
package feed;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.EmailResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.blocks.EventsFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object argument;

    public MultiActionClickListener(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                EditUserDislikeHolder editUserDislikeHolder = (EditUserDislikeHolder) this.target;
                editUserDislikeHolder.clickListener.onProfileClick(((User) this.argument).getId());
                return;
            case 1:
                FeedProfileCommentHolder feedProfileCommentHolder = (FeedProfileCommentHolder) this.target;
                FeedModel feedModel = (FeedModel) this.argument;
                // The listener gets the feed type, the nested feed model, the domain, the object's
                // id and this entry's id, in that order.
                feedProfileCommentHolder.clickListener.onShowContent(feedModel.getFeedApi(), feedModel.getFeedModel(), feedModel.getDomain(), feedModel.getObject().getId(), feedModel.getId());
                return;
            case 2:
                EmailResetPasswordFragment emailResetPasswordFragment = (EmailResetPasswordFragment) this.target;
                AppCompatEditText appCompatEditText = (AppCompatEditText) this.argument;
                // Empty or missing input sends nothing, so the listener only receives non-empty
                // text.
                if (appCompatEditText.getText() != null && !appCompatEditText.getText().toString().isEmpty()) {
                    emailResetPasswordFragment.listener.emailUserGeneratedCode(appCompatEditText.getText().toString());
                    return;
                }
                return;
            case 3:
                EventsFragment eventsFragment = (EventsFragment) this.target;
                Block block = (Block) this.argument;
                // The block's action is handed to openChannel unchanged.
                eventsFragment.openChannel(block.getAction());
                return;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) this.target;
                View itemView = (View) this.argument;
                // A negative binding position means the holder is no longer bound to an adapter
                // item, so the list is not touched.
                if (notificationsHolder.getBindingAdapterPosition() < 0) return;
                Notification notification = notificationsHolder.adapter.notifications.get(notificationsHolder.getBindingAdapterPosition());
                // The notification is marked read and its row rebound before the sender's profile
                // opens, using the clicked view's context.
                notification.setRead(true);
                notificationsHolder.adapter.notifyItemChanged(notificationsHolder.getBindingAdapterPosition());
                PublicProfileActivity.startActivity(itemView.getContext(), notification.getSourceUserId());
                return;
        }
    }
}
