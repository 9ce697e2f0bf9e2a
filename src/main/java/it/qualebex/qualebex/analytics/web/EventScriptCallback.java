/*
 * Logs the value handed back for an event tracker call, prefixed "event -> ", under the
 * QualeBexWebAnalytics tag.
 */
package it.qualebex.qualebex.analytics.web;

import android.util.Log;
import android.webkit.ValueCallback;

import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;

/**
 * Receives what the analytics page answers to a 'event' tracker call, and logs it.
 */
public final class EventScriptCallback implements ValueCallback<String> {
    /**
     * Stateless, so one shared instance serves every call.
     */
    public static final EventScriptCallback INSTANCE = new EventScriptCallback();

    private EventScriptCallback() {
    }

    @Override
    public void onReceiveValue(String value) {
        Log.d(QualeBexWebAnalytics.class.getSimpleName(), "event -> " + value);
    }
}
