/*
 * Logs the value handed back for a screen tracker call, prefixed "screen -> ", under the
 * QualeBexWebAnalytics tag.
 */
package it.qualebex.qualebex.analytics.web;

import android.util.Log;
import android.webkit.ValueCallback;

import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;

/**
 * Receives what the analytics page answers to a 'screen' tracker call, and logs it.
 */
public final class ScreenScriptCallback implements ValueCallback<String> {
    /**
     * Stateless, so one shared instance serves every call.
     */
    public static final ScreenScriptCallback INSTANCE = new ScreenScriptCallback();

    private ScreenScriptCallback() {
    }

    @Override
    public void onReceiveValue(String value) {
        Log.d(QualeBexWebAnalytics.class.getSimpleName(), "screen -> " + value);
    }
}
