/*
 * Touch listener for a channels screen view that swallows touches while the fragment's progress
 * container is showing.
 */
package app.callbacks;

import android.view.MotionEvent;
import android.view.View;

import it.qualebex.qualebex.ui.fragments.ChannelsFragment;

/**
 * Consumes touches while the progress view is visible
 */
public final class ChannelsTouchListener implements View.OnTouchListener {
    public final ChannelsFragment fragment;
    public ChannelsTouchListener(ChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        final ChannelsFragment fragment = ChannelsTouchListener.this.fragment;

        view.performClick();
        // Returning true marks the touch as consumed, so input is blocked only while the progress
        // view is visible. performClick runs for every touch first.
        return fragment.progressContainer.getVisibility() == View.VISIBLE;
    }
}
