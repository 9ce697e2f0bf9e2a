/*
 * Holds a session's id, generator, start time and static data until a native crash component is
 * available, then asks that component to prepare a native session with them.
 */
package crashreport;

import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class NativeSessionPreparer implements Deferred.DeferredHandler {
    public final String generator;
    public final String sessionId;
    public final StaticSessionData sessionData;
    public final long startedAtMillis;

    public NativeSessionPreparer(String sessionId, String generator, long startedAtMillis, StaticSessionData sessionData) {
        this.sessionId = sessionId;
        this.generator = generator;
        this.startedAtMillis = startedAtMillis;
        this.sessionData = sessionData;
    }

    @Override
    public final void handle(Provider provider) {
        ((CrashlyticsNativeComponent) provider.get()).prepareNativeSession(this.sessionId, this.generator, this.startedAtMillis, this.sessionData);
    }
}
