/*
 * Carries a target, an argument and a type code. On run() it casts both to the classes for that
 * type and makes one call: a network-type listener update, a subscription search on an edit-follow
 * fragment, or a sign-up upload progress update.
 */
package listeners;

import app.callbacks.GoogleSignUpUploadObserver;

import com.google.android.exoplayer2.util.NetworkTypeObserver;

import it.qualebex.qualebex.ui.feed.EditFollowFragment;

import net.gotev.uploadservice.data.UploadInfo;

/**
 * Runs one of several posted callbacks, chosen by {@link #type}.
 */
public final class DispatchTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    public DispatchTask(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                // The network type is read when the task runs, not when it was posted, so the
                // listener gets the latest value.
                NetworkTypeObserver observer = (NetworkTypeObserver) this.target;
                ((NetworkTypeObserver.Listener) this.argument).onNetworkTypeChanged(observer.getNetworkType());
                return;
            }
            case 1: {
                EditFollowFragment fragment = (EditFollowFragment) this.target;
                String query = (String) this.argument;
                fragment.searchSubscriptions(query);
                return;
            }
            // Any type other than 0 or 1 comes here, and a target or argument of another class
            // throws ClassCastException.
            default: {
                GoogleSignUpUploadObserver observer = (GoogleSignUpUploadObserver) this.target;
                UploadInfo uploadInfo = (UploadInfo) this.argument;
                observer.fragment.progressBar.setProgress(uploadInfo.getProgressPercent());
            }
        }
    }
}
