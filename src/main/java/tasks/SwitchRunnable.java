/*
 * Applies an upload progress update from an UploadInfo to a progress bar. Type 1 targets a
 * Facebook sign-up observer's fragment, and any other type targets a profile observer's fragment.
 */
package tasks;

import app.callbacks.FacebookSignUpUploadObserver;
import app.callbacks.ProfileUploadObserver;

import net.gotev.uploadservice.data.UploadInfo;

/**
 * Runs one of several posted callbacks, chosen by {@link #type}.
 */
public final class SwitchRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    public SwitchRunnable(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (type) {
            case 1: {
                // The target and argument must match the classes for the type, otherwise run()
                // throws ClassCastException.
                FacebookSignUpUploadObserver observer = (FacebookSignUpUploadObserver) this.target;
                UploadInfo uploadInfo = (UploadInfo) this.argument;
                observer.fragment.progressBar.setProgress(uploadInfo.getProgressPercent());
                return;
            }
            // Every type other than 1 lands here.
            default: {
                ProfileUploadObserver observer = (ProfileUploadObserver) this.target;
                UploadInfo uploadInfo = (UploadInfo) this.argument;
                // Each run sets the bar to the percentage held in this UploadInfo, replacing
                // whatever value was shown before.
                observer.profileFragment.progressBar.setProgress(uploadInfo.getProgressPercent());
                return;
            }
        }
    }
}
