/*
 * Binds the dark gallery block. The first news item drives a large SD player with a white title.
 * Items 1 and 2 fill the small tiles, whose image taps open that item's HD video full screen. bind
 * returns after each tile once the list runs out, so two items fill the large slot and the first
 * tile only. A today block hides the standard toolbar; otherwise the today toolbar is hidden and a
 * centered light title is shown. onShow, onHide and onDestroy drive only the large player; the
 * small tiles have none.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Gallery block with one large autoplaying video and two small tiles. It reads items 0 to 2; a
 * small tile without a news item is left as it is.
 */
public class VideoGalleryFragment extends BlockFragment {
    /**
     * Player of the large slot only; null until a bind gets past the view check.
     */
    public AutoVideoPlayer videoPlayer;
    public static final int zeroValue = 0;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_gallery_video;
    }

    @Override
    public void bind(Block block) {
        final View root = getView();
        if (root == null) return;

        final View today = root.findViewById(R.id.today_toolbar);
        if (block.isToday()) {
            toolbar.hide();
        } else {
            today.setVisibility(View.GONE);
            toolbar.setTitle(block.getTitle(), CNToolbar.GRAVITY_CENTER);
            toolbar.setTitleColor(R.color.light_white);
        }

        View mainItem = root.findViewById(R.id.item_large);
        // An empty news list throws here, after the toolbar has already been set up.
        BlockItemNews news = block.getNewsItems().get(zeroValue);
        ContentVideo cv = news.getVideo();
        videoPlayer = new AutoVideoPlayer(mainItem.findViewById(R.id.autoplay_lay), (cv != null) ? cv.getUrl(ContentVideo.Quality.SD) : null, news.getImage(), 80);
        TextView use = mainItem.findViewById(R.id.title);
        use.setText(news.getTitle());
        use.setTextColor(ContextCompat.getColor(use.getContext(), R.color.color_text_white));
        // The title opens the item through bindClick, while tapping the player opens the
        // full-screen video and does nothing when the item has no video.
        bindClick(use, news);
        videoPlayer.setOnPlayClickListener(v -> {
            if (cv != null) {
                Intent intent = new Intent(getActivity(), VideoFullscreenActivity.class);
                intent.putExtra("videoPath", cv.getUrl(ContentVideo.Quality.HD));
                startActivity(intent);
            }
        });

        if (block.getNewsItems().size() < 2) return;
        View firstItem = root.findViewById(R.id.first_item_small);
        ImageView imageView = firstItem.findViewById(R.id.image_placeholder);
        ImageLoader.load(block.getNewsItems().get(1).getImage(), imageView);
        TextView titleView = firstItem.findViewById(R.id.title);
        titleView.setText(block.getNewsItems().get(1).getTitle());
        titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), R.color.color_text_white));
        final BlockItemNews newsFirst = block.getNewsItems().get(1);
        final ContentVideo cvFirst = newsFirst.getVideo();
        // On a tile without a video an image tap does nothing; the bindClick on the whole tile is
        // attached separately just below.
        imageView.setOnClickListener(v -> {
            if (cvFirst != null) {
                Intent intent = new Intent(getActivity(), VideoFullscreenActivity.class);
                intent.putExtra("videoPath", cvFirst.getUrl(ContentVideo.Quality.HD));
                startActivity(intent);
            }
        });
        bindClick(firstItem, block.getNewsItems().get(1));

        if (block.getNewsItems().size() < 3) return;
        View secondItem = root.findViewById(R.id.second_item_small);
        imageView = secondItem.findViewById(R.id.image_placeholder);
        ImageLoader.load(block.getNewsItems().get(2).getImage(), imageView);
        titleView = secondItem.findViewById(R.id.title);
        titleView.setText(block.getNewsItems().get(2).getTitle());
        titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), R.color.color_text_white));
        final BlockItemNews newsSecond = block.getNewsItems().get(2);
        final ContentVideo cvSecond = newsSecond.getVideo();
        imageView.setOnClickListener(v -> {
            if (cvSecond != null) {
                Intent intent = new Intent(getActivity(), VideoFullscreenActivity.class);
                intent.putExtra("videoPath", cvSecond.getUrl(ContentVideo.Quality.HD));
                startActivity(intent);
            }
        });
        bindClick(secondItem, block.getNewsItems().get(2));
    }

    @Override
    public void onDestroy() {
        // Here the base class is torn down before the player is released.
        super.onDestroy();
        if (videoPlayer != null) videoPlayer.release();
    }

    @Override
    public void onHide() {
        // onHide and onShow skip the base class calls and only stop or resume the player.
        if (videoPlayer != null) videoPlayer.stop();
    }

    @Override
    public void onShow() {
        if (videoPlayer != null) videoPlayer.play();
    }
}
