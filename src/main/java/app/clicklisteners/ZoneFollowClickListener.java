/*
 * Dispatches a click in a RecyclerView row to one of five actions chosen by kind: editing a
 * subscription zone, playing a film's video fullscreen, opening a followed profile, opening a feed
 * comment's top menu, or opening a notification's source profile. The constructor takes a
 * ViewHolder, but each branch casts holder and data to its own types. Both must match kind or a
 * ClassCastException is thrown.
 */
package app.clicklisteners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dataHolder.EditZoneHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.scroll.FilmCoverHolder;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

public final class ZoneFollowClickListener implements View.OnClickListener {
  // Selects which click action this listener performs.
  public final int kind;

  /**
   * Stored as Object and cast in each branch to the concrete holder subclass that kind expects.
   */
  public final Object holder;
  /**
   * Payload for the action, for example a SubscriptionOption for kind 0 or the clicked View for
   * the default branch.
   */
  public final Object data;

  public ZoneFollowClickListener(final RecyclerView.ViewHolder holder, final Object data, final int kind) {
    this.kind = kind;
    this.holder = holder;
    this.data = data;
  }

  @SuppressWarnings("checkstyle:LineLength")
  @Override
  public void onClick(final View view) {
    switch (kind) {
      case 0: {
        final EditZoneHolder zoneHolder = (EditZoneHolder) holder;
        final SubscriptionOption option = (SubscriptionOption) data;
        // Enabled options go to the holder's listener; disabled ones only show the info toast,
        // with no callback.
        if (!option.isDisabled()) {
          zoneHolder.clickListener.onEdiZoneClickListener(zoneHolder, option);
        } else {
          Toast.makeText(zoneHolder.itemView.getContext(),
              zoneHolder.itemView.getContext().getString(R.string.edit_zone_dialog_info), Toast.LENGTH_SHORT).show();
        }
        break;
      }
      case 1: {
        final FilmCoverHolder film = (FilmCoverHolder) holder;
        final ContentVideo video = (ContentVideo) data;
        // The item view's context must be an Activity for this cast. The fullscreen activity
        // receives the HD URL under the extra key videoPath.
        final Activity context = (Activity) film.itemView.getContext();
        final Intent intent = new Intent(film.itemView.getContext(), VideoFullscreenActivity.class);
        intent.putExtra("videoPath", video.getUrl(ContentVideo.Quality.HD));
        context.startActivity(intent);
        break;
      }
      case 2:
        final EditFollowHolder followHolder = (EditFollowHolder) holder;

        // Only the model's data id reaches the listener.
        followHolder.clickListener.onProfileClick(((FeedModel) data).getDataId());
        break;
      case 3: {
        final FeedModel model = (FeedModel) data;
        ((FeedProfileCommentHolder) holder).clickListener.onTopMenuClick(model.getFeedApi(), new ContentId(model.getObject().getId(), model.getId()));
        break;
      }
      default: {
        final NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) holder;
        final View clicked = (View) data;
        // The holder's items live in the adapter that bound it.
        final int position = notificationsHolder.getBindingAdapterPosition();
        // NO_POSITION means the holder is not bound to an item, so the click opens nothing.
        if (position == RecyclerView.NO_POSITION) {
          break;
        }
        PublicProfileActivity.startActivity(clicked.getContext(),
            ((NotificationsAdapter) notificationsHolder.getBindingAdapter()).notifications.get(position).getSourceUserId());
        break;
      }
    }
  }
}
