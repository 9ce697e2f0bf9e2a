package tasks;

import androidx.core.location.LocationManagerCompat;

import java.util.concurrent.Executor;

/**
 * Reports the time to first fix to the transport's callback if its executor is still current.
 */
public final class FirstFixRunnable implements Runnable {
    public final LocationManagerCompat.k_2 listener;
    public final Executor executor;
    public final int ttff;

    @Override
    public final void run() {
        LocationManagerCompat.k_2 listener = this.listener;
        Executor executor = this.executor;
        int ttff = this.ttff;
        // The fields are read once into locals. ttff is passed on unchanged, and it is dropped if
        // b is no longer the posting executor.
        if (listener.b == executor) {
            listener.a.onFirstFix(ttff);
        }

    }

    public FirstFixRunnable(LocationManagerCompat.k_2 listener, Executor executor, int ttff) {
        this.listener = listener;
        this.executor = executor;
        this.ttff = ttff;
    }
}
