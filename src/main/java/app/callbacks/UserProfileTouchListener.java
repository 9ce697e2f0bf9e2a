package app.callbacks;

import android.view.MotionEvent;
import android.view.View;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class UserProfileTouchListener implements View.OnTouchListener {

    public final UserProfileFragment fragment;

    public UserProfileTouchListener(UserProfileFragment userProfileFragment) {
        this.fragment = userProfileFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        UserProfileFragment userProfileFragment = this.fragment;
        // Forwards the end of the touch (ACTION_UP) as a click. The event is consumed only while
        // progressContainer is VISIBLE.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        return userProfileFragment.progressContainer.getVisibility() == View.VISIBLE;
    }
}
