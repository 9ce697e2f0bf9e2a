/*
 * Measure listener that sets the video player's bottom padding to the measured height of the view
 * laid over it. The width it receives is not used.
 */
package callbacks;

import android.view.View;

import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.utils.videoplayer.VideoPlayer;

/**
 * Keeps the player's controls clear of a view laid over its bottom: once that view is measured,
 * its height becomes the player's bottom padding.
 */
public final class BottomPaddingCallback implements MeasureView.OnMeasureListener {
    public final VideoPlayer player;
    public final View view;

    public BottomPaddingCallback(VideoPlayer player, View view) {
        this.player = player;
        this.view = view;
    }

    @Override
    public final void onMeasure(int width, int height) {
        View playerView = player.playerView;
        // Left, top and right paddings are kept as they are; only the bottom one follows the
        // height, so a measured height of 120 gives 120 px of bottom padding and a height of 0
        // removes it.
        playerView.setPadding(playerView.getPaddingLeft(), playerView.getPaddingTop(), playerView.getPaddingRight(), height);
    }
}
