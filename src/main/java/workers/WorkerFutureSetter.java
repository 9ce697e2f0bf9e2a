package workers;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * A runnable that sets the {@link ListenableFuture} for the {@link ConstraintTrackingWorker}
 * based on the value of {@link ConstraintTrackingWorker#c}.
 */
public class WorkerFutureSetter implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final ListenableFuture future;

    public WorkerFutureSetter(ConstraintTrackingWorker worker, ListenableFuture future) {
        this.worker = worker;
        this.future = future;
    }

    @Override
    public void run() {
        // c is read and the future is set under the lock on b, so no other holder of that lock can
        // run between the check and the action.
        synchronized (worker.b) {
            if (worker.c) {
                worker.b();
            } else {
                worker.d.setFuture(future);
            }
        }
    }
}
