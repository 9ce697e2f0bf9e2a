/*
 * Forwards measurement events to the connector's listener as a bundle of the event name, the
 * timestamp in milliseconds and the original params. Only events whose origin is non-null and not
 * "crash", and whose name passes zzc.zzk, are forwarded.
 */
package analytics.bridge;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.internal.zzc;
import com.google.firebase.analytics.connector.internal.zzg;

public final class FirebaseAnalyticsForwarder implements AppMeasurementSdk.OnEventListener {
    public final zzg connector;

    public FirebaseAnalyticsForwarder(zzg connector) {
        this.connector = connector;
    }

    @Override // com.google.android.gms.measurement.api.AppMeasurementSdk.OnEventListener
    public final void onEvent(String eventOrigin, String name, Bundle params, long timestamp) {
        // The null check comes first so that equals is never called on a null origin.
        if (eventOrigin != null && !eventOrigin.equals("crash") && zzc.zzk(name)) {
            Bundle event = new Bundle();
            event.putString("name", name);
            event.putLong("timestampInMillis", timestamp);
            event.putBundle("params", params);
            this.connector.a.onMessageTriggered(3, event);
        }
    }
}
