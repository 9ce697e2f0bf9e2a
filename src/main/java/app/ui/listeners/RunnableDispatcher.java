package app.ui.listeners;

import it.qualebex.qualebex.ui.content.comments.CommentsFragment;

/** Runnable that runs one of several actions on its target, chosen by {@code action}. */
public final class RunnableDispatcher implements Runnable {

    /**
     * Every value expects a CommentsFragment.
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
            default:
                ((CommentsFragment) target).showKeyboard(false);
                break;
        }
    }
}
