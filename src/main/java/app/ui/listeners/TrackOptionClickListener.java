/*
 * Applies entry index of the option list through StyledPlayerControlView.b when it differs from f,
 * then dismisses m0 in either case.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

/** Applies the chosen playback speed option, if it changed, and closes the popup. */
public final class TrackOptionClickListener implements View.OnClickListener {

    public final StyledPlayerControlView.d_2 option;
    public final int index;

    public TrackOptionClickListener(StyledPlayerControlView.d_2 option, int index) {
        this.option = option;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        StyledPlayerControlView.d_2 options = option;
        int i = index;
        if (i != options.f) {
            // The stored entry is divided by 100, so an entry of 150 passes 1.5f; an index past
            // e's length throws ArrayIndexOutOfBoundsException.
            StyledPlayerControlView.b(options.this$0, ((float) options.e[i]) / 100.0f);
        }
        options.this$0.m0.dismiss();
    }
}
