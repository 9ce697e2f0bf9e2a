package feed.callbacks;

import android.view.MotionEvent;
import android.view.View;

import it.qualebex.qualebex.ui.feed.FeedFragment;

import java.util.Objects;

public final class FeedTouchListener implements View.OnTouchListener {
    public final FeedFragment fragment;

    public FeedTouchListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        FeedFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);
        // The touch is reported as a click first. It is consumed only while toolbarHide is visible.
        view.performClick();
        return fragment.toolbarHide.getVisibility() == View.VISIBLE;
    }
}
