/*
 * Runnable that sets the given progress bar to GONE, which also frees its layout space, unlike
 * INVISIBLE.
 */
package runnables;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Hides an ad's loading indicator once its page has loaded.
 */
public final class ProgressHideRunnable implements Runnable {
    public final ProgressBar progressBar;
    public final int kind;

    public ProgressHideRunnable(ProgressBar progressBar, int kind) {
        this.progressBar = progressBar;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Some ad layouts have no progress view.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
