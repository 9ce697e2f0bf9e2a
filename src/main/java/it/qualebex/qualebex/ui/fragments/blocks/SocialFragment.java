/*
 * Fragment for a social-post block built from the first news item. It shows the title as content,
 * the description as a source label (invisible when empty), and a subtitle of relative time plus
 * an optional "video of" or "photo of" credit. Below that comes either an autoplaying HD player
 * whose tap opens full screen, or a high-quality image whose tap opens the gallery. onShow plays,
 * onHide stops and onDestroy releases the player; while no video has been bound the field is null
 * and those calls only reach the base class.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;
import it.qualebex.qualebex.utils.ImageLoader;

public class SocialFragment extends BlockFragment {

    public AutoVideoPlayer videoPlayer;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_social;
    }

    @Override
    public void bind(final Block block) {
        if (getView() == null) return;

        TextView text_source = getView().findViewById(R.id.text_source);
        TextView text_content = getView().findViewById(R.id.text_content);
        TextView text_subtitle = getView().findViewById(R.id.text_subtitle);
        final ImageView image_view = getView().findViewById(R.id.image_view);
        final View player_view = getView().findViewById(R.id.player_view);

        // Only the first news item is used; an empty list throws here.
        final BlockItemNews item = block.getNewsItems().get(0);
        text_content.setText(item.getTitle());

        if (!item.getDescription().isEmpty()) {
            text_source.setText(item.getDescription());
        } else {
            text_source.setVisibility(View.INVISIBLE);
        }

        if (block.isToday()) {
            // Today blocks tint the source label background.
            text_source.setBackgroundColor(ContextCompat.getColor(getView().getContext(), R.color.todayBlue));
        }

        String timeText = DateUtils.getRelativeTimeSpanString(item.getDate());
        // A missing "source" key yields the literal "null", which the check below treats like
        // "undefined" and empty.
        String dataSource = item.getData().optString("source", "null");
        StringBuilder subtitleTextBuilder = new StringBuilder(timeText);
        // For example, time "5 min ago", source "X" and a video give "5 min ago", four spaces, the
        // video_of text, a space and "X". A source of "undefined" leaves just the time.
        if (dataSource.equals("null") || dataSource.equals("undefined") || dataSource.isEmpty()) {
            subtitleTextBuilder = new StringBuilder(timeText);
        } else {
            subtitleTextBuilder
                    .append("    ")
                    .append(getString(item.getVideo() != null ? R.string.video_of : R.string.photo_of))
                    .append(" ")
                    .append(dataSource);
        }

        text_subtitle.setText(subtitleTextBuilder.toString());

        if (item.getVideo() != null) {
            player_view.setVisibility(View.VISIBLE);
            // Autoplay uses the HD URL here, the same one passed to the full-screen activity.
            videoPlayer = new AutoVideoPlayer(player_view, item.getVideo().getUrl(ContentVideo.Quality.HD), item.getImage(), 80);
            videoPlayer.setPayerResizeMode(2);

            videoPlayer.setOnPlayClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent videoFullscreenIntent = new Intent(getActivity(), VideoFullscreenActivity.class);
                    videoFullscreenIntent.putExtra("videoPath", item.getVideo().getUrl(ContentVideo.Quality.HD));
                    startActivity(videoFullscreenIntent);
                }
            });

            // Exactly one of the player and the image is visible after this branch.
            image_view.setVisibility(View.GONE);
        } else {
            player_view.setVisibility(View.GONE);
            // This branch needs getImage() to be non-null, since the original HIGH URL is read
            // from it directly.
            ImageLoader.load(item.getImage().getOriginal(ContentImage.Quality.HIGH), image_view);
            image_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GalleryActivity.start(item.getImage(), getContext());
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if (videoPlayer != null) videoPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onHide() {
        super.onHide();

        if (videoPlayer != null) videoPlayer.stop();
    }

    @Override
    public void onShow() {
        super.onShow();

        if (videoPlayer != null) videoPlayer.play();
    }
}
