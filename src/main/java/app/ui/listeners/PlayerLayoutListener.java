/*
 * On each layout change of the observed view, compares the old and new sizes. When either changed
 * while m0.isShowing() is true, it calls o() and then m0.update with offsets taken from the
 * player's width.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

import java.util.Objects;

/** Repositions the player's popup window when the anchor view changes size. */
public final class PlayerLayoutListener implements View.OnLayoutChangeListener {

    public final StyledPlayerControlView player;

    public PlayerLayoutListener(StyledPlayerControlView player) {
        this.player = player;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        StyledPlayerControlView playerView = player;
        Objects.requireNonNull(playerView);
        // A pure move with unchanged width and height does nothing. Example: player width 1080, m0
        // width 400, m0 height 300 and o0 24 give x 656 and y -324.
        if (((right - left) != (oldRight - oldLeft) || (bottom - top) != (oldBottom - oldTop)) && playerView.m0.isShowing()) {
            playerView.o();
            playerView.m0.update(view, (playerView.getWidth() - playerView.m0.getWidth()) - playerView.o0, (-playerView.m0.getHeight()) - playerView.o0, -1, -1);
        }
    }
}
