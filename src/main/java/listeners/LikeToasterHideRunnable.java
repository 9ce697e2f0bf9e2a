/*
 * Posted with a delay after the like confirmation appears. When it runs, the toaster view is found
 * by id and handed to LikeBroadcastReceiver.slideUp.
 */
package listeners;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.service.LikeBroadcastReceiver;
import it.qualebex.qualebex.ui.content.ContentActivity;

/**
 * Slides the like confirmation ("toaster") of the content screen back out of sight.
 */
public final class LikeToasterHideRunnable implements Runnable {
    public final ContentActivity activity;
    public final int kind;

    public LikeToasterHideRunnable(ContentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Skipped when the screen is closing, since the toaster view goes away with it.
        if (!activity.isFinishing()) {
            LikeBroadcastReceiver.slideUp(activity.findViewById(R.id.toaster));
        }
    }
}
