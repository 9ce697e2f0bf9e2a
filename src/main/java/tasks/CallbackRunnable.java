package tasks;

import app.callbacks.SignUpUploadObserver;

import runnables.SearchCentreRunnable;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.ui.map.ChannelMapActivity;

import net.gotev.uploadservice.data.UploadInfo;

/**
 * Runs one of several posted callbacks, chosen by {@link #type}.
 */
public final class CallbackRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    public CallbackRunnable(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Target and argument are cast when this runs, so they must match the type given to the
        // constructor, or the cast throws.
        switch (type) {
            case 3: {
                SignUpUploadObserver observer = (SignUpUploadObserver) this.target;
                UploadInfo uploadInfo = (UploadInfo) this.argument;
                observer.fragment.progressBar.setProgress(uploadInfo.getProgressPercent());
                return;
            }
            // All types from 4 up land here. The new search centre is posted to mainHandler, so it runs
            // later, not inside this run().
            default: {
                ChannelMapActivity activity = (ChannelMapActivity) this.target;
                LatLng position = (LatLng) this.argument;
                activity.mainHandler.post(new SearchCentreRunnable(activity, position, 1));
            }
        }
    }
}
