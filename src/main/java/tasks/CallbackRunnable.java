package tasks;

import androidx.core.location.LocationManagerCompat;

import app.callbacks.SignUpUploadObserver;

import runnables.FilterClickRunnable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.ui.map.ChannelMapActivity;

import java.io.IOException;
import java.util.concurrent.Executor;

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
            case 0: {
                LocationManagerCompat.k_2 transport = (LocationManagerCompat.k_2) this.target;
                Executor executor = (Executor) this.argument;
                // Identity check at run time; a stale executor drops onStopped without notice.
                if (transport.b == executor) {
                    transport.a.onStopped();
                }

                return;
            }
            case 1: {
                DownloadHelper helper = (DownloadHelper) this.target;
                IOException error = (IOException) this.argument;
                // Throws if helper.i is null when this runs, rather than skipping the error
                // callback.
                Assertions.checkNotNull(helper.i).onPrepareError(helper, error);
                return;
            }
            case 2: {
                com.google.android.exoplayer2.source.b mediaPeriod = (com.google.android.exoplayer2.source.b) this.target;
                SeekMap seekMap = (SeekMap) this.argument;
                // The real seek map is kept only while r is null; otherwise an unseekable map with
                // unset duration replaces it.
                mediaPeriod.y =
                    mediaPeriod.r == null ? seekMap : new SeekMap.Unseekable(C.TIME_UNSET);
                mediaPeriod.z = seekMap.getDurationUs();
                // A is true only when F is -1 and the seek map reports no known duration.
                mediaPeriod.A =
                    mediaPeriod.F == -1L && seekMap.getDurationUs() == C.TIME_UNSET;
                // B is derived from A alone, so A must be assigned first.
                mediaPeriod.B =
                    mediaPeriod.A
                        ? 7
                        : 1;
                // z and A are assigned above because this call reads them; e() runs only after the
                // refresh.
                mediaPeriod.g.onSourceInfoRefreshed(mediaPeriod.z, seekMap.isSeekable(), mediaPeriod.A);
                if (!mediaPeriod.v) {
                    mediaPeriod.e();
                }

                return;
            }
            case 3: {
                SignUpUploadObserver observer = (SignUpUploadObserver) this.target;
                UploadInfo uploadInfo = (UploadInfo) this.argument;
                observer.fragment.progressBar.setProgress(uploadInfo.getProgressPercent());
                return;
            }
            // All types from 4 up land here. The filter click is posted to mainHandler, so it runs
            // later, not inside this run().
            default: {
                ChannelMapActivity activity = (ChannelMapActivity) this.target;
                LatLng position = (LatLng) this.argument;
                activity.mainHandler.post(new FilterClickRunnable(activity, position, 1));
            }
        }
    }
}
