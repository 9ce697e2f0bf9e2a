/*
 * Routes a view click to one of five actions chosen by kind: opening a channel, playing a video
 * fullscreen, toggling a dislike row, showing a profile, or opening a map item. The caller packs a
 * holder or fragment into target and that action's data into argument. onClick casts both to the
 * types its branch expects, so the pair must match kind or a ClassCastException is thrown.
 */
package app.clicklisteners;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.pages.VideoPageFragment;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;
import it.qualebex.qualebex.ui.map.MapListHolder;

import java.util.List;

public final class ContentClickListener implements View.OnClickListener {
  // Selects which click action this listener performs.
  public final int kind;

  /**
   * Receiver of the action; its concrete type depends on kind.
   */
  public final Object target;
  /**
   * Data for the action, typed by kind; for kind 0 it is a List whose element at index 2 must be a
   * Channel.
   */
  public final Object argument;

  public ContentClickListener(final Object target, final Object argument, final int kind) {
    this.kind = kind;
    this.target = target;
    this.argument = argument;
  }

  @SuppressWarnings("checkstyle:LineLength")
  @Override
  public void onClick(final View view) {
    switch (kind) {
      // Only index 2 of the list is read, so the list needs at least three elements.
      case 0:
        ((ChannelMapHolder) target).clickListener.onChannelClick((Channel) ((List) argument).get(2));
        break;
      case 1: {
        final VideoPageFragment fragment = (VideoPageFragment) target;
        final VideoPageFragment.VideoPage page = (VideoPageFragment.VideoPage) argument;
        // Starts VideoFullscreenActivity from the fragment's activity and passes the HD URL under
        // the extra key videoPath.
        final Intent intent = new Intent(fragment.getActivity(), VideoFullscreenActivity.class);
        intent.putExtra("videoPath", page.video.getUrl(ContentVideo.Quality.HD));
        fragment.startActivity(intent);
        break;
      }
      case 2: {
        final EditDislikeHolder dislikeHolder = (EditDislikeHolder) target;
        final DislikeAdapter.DislikeRow row = (DislikeAdapter.DislikeRow) argument;
        // Clicks count only while the not-ignore container is visible; otherwise the row is left
        // unchanged.
        if (dislikeHolder.notIgnoreContainer.getVisibility() == View.VISIBLE) {
          dislikeHolder.setIgnoreVisibility(dislikeHolder.selected);
          final EditFollowSearchAdapter.OnFollowClickListener listener = dislikeHolder.clickListener;
          if (listener != null) {
            // The listener gets the state after the toggle. For example, with selected false,
            // setIgnoreVisibility(false) runs, the dislike is reported with true, and then
            // selected becomes true.
            listener.onDisableDislike(row.getDislike(), !dislikeHolder.selected);
          }
          dislikeHolder.selected = !dislikeHolder.selected;
        }
        break;
      }
      case 3:
        ((FeedHolder) target).clickListener.onShowProfile(((FeedModel) argument).getSourceUserId());
        break;
      // Any kind outside 0 to 3 lands here; a holder with no item or a null listener makes the
      // click do nothing.
      default: {
        final MapListHolder mapHolder = (MapListHolder) target;
        final MapListHolder.OnClickListener listener = (MapListHolder.OnClickListener) argument;
        final ContentDetails content = mapHolder.item;
        if (content != null && listener != null) {
          listener.onClick(content);
        }
        break;
      }
    }
  }
}
