/*
 * Delayed runnable for the main screen. It finds the toaster view by id and hands it to
 * LikeBroadcastReceiver.slideUp, the same steps the content screen's toaster hider takes.
 */
package runnables;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.service.LikeBroadcastReceiver;
import it.qualebex.qualebex.ui.activities.MainActivity;

/**
 * Slides the like confirmation ("toaster") of the main screen back out of sight.
 */
public final class ToastHideRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public ToastHideRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The activity may have gone while the delay ran.
        if (!activity.isFinishing()) {
            LikeBroadcastReceiver.slideUp(activity.findViewById(R.id.toaster));
        }
    }
}
