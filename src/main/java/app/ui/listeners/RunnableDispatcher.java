package app.ui.listeners;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

import it.qualebex.qualebex.ui.content.comments.CommentsFragment;

/** Runnable that runs one of several actions on its target, chosen by {@code action}. */
public final class RunnableDispatcher implements Runnable {

    /**
     * Action 0 expects a StyledPlayerControlView and calls m(). Any other value expects a
     * CommentsFragment.
     */
    public final int action;
    public final Object target;

    public RunnableDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                StyledPlayerControlView styledPlayerControlView = (StyledPlayerControlView) target;
                int i = StyledPlayerControlView.DEFAULT_SHOW_TIMEOUT_MS;
                styledPlayerControlView.m();
                break;
            default:
                int i2 = CommentsFragment.NO_OFFSET;
                ((CommentsFragment) target).showKeyboard(false);
                break;
        }
    }
}
