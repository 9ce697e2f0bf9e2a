/*
 * Touch listener for the users list screen. It performs a click on the view for every touch event,
 * and it consumes the event only while the progress container is visible.
 */
package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

import it.qualebex.qualebex.ui.activities.UsersListActivity;

import java.util.Objects;

public final class UsersListTouchListener implements View.OnTouchListener {
    public final UsersListActivity activity;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        UsersListActivity activity = this.activity;

        Objects.requireNonNull(activity);
        view.performClick();
        return activity.progressContainer.getVisibility() == View.VISIBLE;
    }

    public UsersListTouchListener(UsersListActivity activity) {
        this.activity = activity;
    }
}
