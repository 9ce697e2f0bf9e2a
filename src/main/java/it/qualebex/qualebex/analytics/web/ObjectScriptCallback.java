/*
 * Logs the value handed back for an object tracker call, prefixed "object -> ", under the
 * QualeBexWebAnalytics tag.
 */
package it.qualebex.qualebex.analytics.web;

import android.util.Log;
import android.webkit.ValueCallback;

import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;

/**
 * Receives what the analytics page answers to a 'object' tracker call, and logs it.
 */
public final class ObjectScriptCallback implements ValueCallback<String> {
    /**
     * Stateless, so one shared instance serves every call.
     */
    public static final ObjectScriptCallback INSTANCE = new ObjectScriptCallback();

    private ObjectScriptCallback() {
    }

    @Override
    public void onReceiveValue(String value) {
        Log.d(QualeBexWebAnalytics.class.getSimpleName(), "object -> " + value);
    }
}
