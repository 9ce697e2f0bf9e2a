/*
 * Dispatches a view click to one of five actions chosen by kind: opening a channel, opening an
 * author's public profile, toggling an ignored user, opening feed content, or opening the profile
 * of a notification's source user. target and argument are cast per branch, so their types must
 * match kind or a ClassCastException is thrown.
 */
package app.clicklisteners;

import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.AuthorViewController;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

import java.util.List;

public final class ProfileClickListener implements View.OnClickListener {
  // Selects which click action this listener performs.
  public final int kind;

  public final Object target;
  public final Object argument;

  public ProfileClickListener(final Object target, final Object argument, final int kind) {
    this.kind = kind;
    this.target = target;
    this.argument = argument;
  }

  @SuppressWarnings("checkstyle:LineLength")
  @Override
  public void onClick(final View view) {
    switch (kind) {
      case 0:
        final ChannelMapHolder holder = (ChannelMapHolder) target;

        // The list's element at index 2 must be a Channel, so the list needs at least three
        // elements.
        holder.clickListener.onChannelClick((Channel) ((List) argument).get(2));
        break;
      case 1:
        // The author image's context starts the profile activity for the author's id.
        PublicProfileActivity.startActivity(((AuthorViewController) target).authorImage.getContext(), ((Author) argument).getId());
        break;
      case 2: {
        final EditDislikeHolder dislikeHolder = (EditDislikeHolder) target;
        final User user = (User) argument;
        // Only acts while the not-ignore container is visible. The user is reported with the
        // toggled state before selected is flipped, so false leads to onUserIgnore(user, true) and
        // then selected becomes true.
        if (dislikeHolder.notIgnoreContainer.getVisibility() == View.VISIBLE) {
          dislikeHolder.setIgnoreVisibility(dislikeHolder.selected);
          final EditFollowSearchAdapter.OnFollowClickListener listener = dislikeHolder.clickListener;
          if (listener != null) {
            listener.onUserIgnore(user, !dislikeHolder.selected);
          }
          dislikeHolder.selected = !dislikeHolder.selected;
        }

        break;
      }
      case 3: {
        // The content id's domain and id are passed separately, followed by the model's own id.
        final FeedModel model = (FeedModel) argument;
        ((FeedHolder) target).clickListener.onShowContent(model.getFeedAction(), model.getFeedModel(), model.getContentId().getDomain(),
            model.getContentId().getId(), model.getId());
        break;
      }
      default: {
        final NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) target;
        final View clicked = (View) argument;
        // The holder's items live in the adapter that bound it.
        final int position = notificationsHolder.getBindingAdapterPosition();
        // A negative position, such as NO_POSITION from an unbound holder, ends the click without
        // opening anything.
        if (position < 0) {
          break;
        }
        // The adapter that bound the holder must be a NotificationsAdapter; its notifications list
        // is indexed by the bound position.
        PublicProfileActivity.startActivity(clicked.getContext(),
            ((NotificationsAdapter) notificationsHolder.getBindingAdapter()).notifications.get(position).getSourceUserId());
        break;
      }
    }
  }
}
