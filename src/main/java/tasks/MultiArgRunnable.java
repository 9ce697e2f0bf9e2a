/*
 * Unpacks a target and two arguments by type code. Type 0 wraps a GnssStatus in GnssStatusCompat
 * and forwards it to a location transport's callback. Any other type writes a key and value into
 * the ad web view through the application's DMP object.
 */
package tasks;

import android.location.GnssStatus;

import androidx.core.location.GnssStatusCompat;
import androidx.core.location.LocationManagerCompat;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.ui.content.scroll.AdvHolder;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.util.concurrent.Executor;

/**
 * Runs one of several posted callbacks that take two arguments, chosen by {@link #type}.
 */
public final class MultiArgRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object first;
    public final Object second;

    public MultiArgRunnable(Object target, Object first, Object second, int type) {
        this.type = type;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                LocationManagerCompat.k_2 transport = (LocationManagerCompat.k_2) this.target;
                Executor executor = (Executor) this.first;
                GnssStatus status = (GnssStatus) this.second;
                // This is an identity comparison: if the transport's b field no longer holds the
                // executor captured at posting time, the status is dropped.
                if (transport.b == executor) {
                    transport.a.onSatelliteStatusChanged(GnssStatusCompat.wrap(status));
                }

                return;
            }
            default: {
                // The application context must be a MainAppLauncher or the cast throws. The
                // session's DMP value for the same holder context is passed as the third argument.
                AdvHolder.AdvertJSInterface jsInterface = (AdvHolder.AdvertJSInterface) this.target;
                String key = (String) this.first;
                String value = (String) this.second;
                ((MainAppLauncher) jsInterface.advHolder.context.getApplicationContext()).getDMP()
                    .putDataInWebView(key, value, QualeBexSession.getInstance(jsInterface.advHolder.context).getDmp(jsInterface.advHolder.context));
            }
        }
    }
}
