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
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        StyledPlayerControlView playerView = player;
        Objects.requireNonNull(playerView);
        // Repositions only when the width or height changed and the popup is showing. A pure move
        // is ignored: left 0, right 300 becoming left 10, right 310 keeps width 300.
        if (((i3 - i) != (i7 - i5) || (i4 - i2) != (i8 - i6)) && playerView.m0.isShowing()) {
            playerView.o();
            // The popup is right-aligned to the player and placed above the anchor, inset by o0.
            // Passing -1 keeps its current width and height.
            playerView.m0.update(view, (playerView.getWidth() - playerView.m0.getWidth()) - playerView.o0, (-playerView.m0.getHeight()) - playerView.o0, -1, -1);
        }
    }
}
