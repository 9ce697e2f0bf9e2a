/*
 * Fragment for a single-video block built from the block's first news item. bind builds an
 * autoplaying player from the item's SD video URL and image and fills title, HTML description,
 * category and a time-plus-comments line. It wires the click, full-screen and like handlers, then
 * calls onShow to start playback. onHide stops and onDestroy releases the player. Once the
 * description has been cropped, adjustLayoutParams resizes the subtitle, bottom container and
 * image area so the image layout takes the remaining height.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public class SingleVideoFragment extends BlockFragment {
    public AutoVideoPlayer videoPlayer;
    public QualeBexTextView subtitleView;
    public ConstraintLayout percentLayout;
    public View bottomContainer;
    public View percentContainer;
    public static final int zeroValue = 0;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_single_video;
    }

    /**
     * The casts require the subtitle, bottom container and percent layout to sit in a LinearLayout
     * and percentContainer in a ConstraintLayout. All four fields are set in bind before this runs
     * as the crop callback.
     */
    public final void adjustLayoutParams() {
        LinearLayout.LayoutParams subParams = (LinearLayout.LayoutParams) subtitleView.getLayoutParams();
        subParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Weight 0 with wrap_content gives the subtitle its text height; the weight-1 percent
        // layout below then takes the space left over.
        subParams.weight = 0.0f;
        subtitleView.setLayoutParams(subParams);

        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomContainer.getLayoutParams();
        bottomParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        bottomContainer.setLayoutParams(bottomParams);

        ConstraintLayout.LayoutParams percentParams = (ConstraintLayout.LayoutParams) percentContainer.getLayoutParams();
        percentParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        percentParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        percentContainer.setLayoutParams(percentParams);

        LinearLayout.LayoutParams percentParamsLin = (LinearLayout.LayoutParams) percentLayout.getLayoutParams();
        percentParamsLin.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        percentParamsLin.weight = 1.0f;
        percentLayout.setLayoutParams(percentParamsLin);
    }

    @Override
    public void bind(Block block) {
        // Read before the view check, so an empty news list throws even when there is no view.
        BlockItemNews item = block.getNewsItems().get(zeroValue);
        final View root = getView();

        if (root == null) return;

        setTheme(1);

        ContentVideo cv = item.getVideo();
        // With no video the player gets a null URL but still gets the item's image; the tap
        // handler below then does nothing.
        videoPlayer = new AutoVideoPlayer(root.findViewById(R.id.player_view), (cv != null) ? cv.getUrl(ContentVideo.Quality.SD) : null, item.getImage(), 80);
        videoPlayer.setAccentColor(block.isToday() ? R.color.todayBlue : R.color.colorAccent);
        videoPlayer.setPayerResizeMode(2);

        subtitleView = root.findViewById(R.id.item_single_subtitle);
        bottomContainer = root.findViewById(R.id.bottom_container);
        percentContainer = root.findViewById(R.id.image_percent_container);
        percentLayout = getView().findViewById(R.id.image_percent_layout);

        QualeBexTextView titleView = root.findViewById(R.id.item_single_title);
        titleView.setText(item.getTitle());

        // The layout adjustment runs as the callback of the cropping, after the cropped
        // description has been set.
        subtitleView.setCroppedText(Html.fromHtml(item.getDescription()), () -> adjustLayoutParams());
        ((QualeBexTextView) root.findViewById(R.id.item_single_category)).setText(item.getCategory());

        bindClick(bottomContainer, item);

        videoPlayer.setOnPlayClickListener(v -> {
            if (cv != null) {
                Intent intent = new Intent(getActivity(), VideoFullscreenActivity.class);
                intent.putExtra("videoPath", cv.getUrl(ContentVideo.Quality.HD));
                startActivity(intent);
            }
        });

        TextView tv = root.findViewById(R.id.block_single_info);
        // The info line is the relative time, then the count followed by the lowercased comments
        // string. For example, with the string "Comments" and a count of 3 it appends " 3
        // comments", while a count of 0 appends nothing.
        String timeText = DateUtils.getRelativeTimeSpanString(item.getDate());
        int commentCount = item.getCommentsCount();
        String singleText = commentCount + " " + getString(R.string.comments).toLowerCase();

        if (!timeText.isEmpty()) {
            tv.append(timeText);
        }

        if (commentCount != 0) {
            tv.append(" " + singleText);
        }

        bindLike(root, item, true, false);

        // Playback starts right after binding, through the same path used when the block is shown
        // later.
        onShow();
    }

    @Override
    public void onDestroy() {
        // The player is released before the base class is torn down.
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
        // The base onShow runs only inside a ChannelActivity whose channel is not named "video"
        // (case ignored), so it is skipped in any other activity. The player resumes in every
        // case.
        if (getActivity() instanceof ChannelActivity) {
            if (!((ChannelActivity) getActivity()).getChannel().getName().equalsIgnoreCase("video")) {
                super.onShow();
            }
        }
        if (videoPlayer != null) videoPlayer.play();
    }
}
