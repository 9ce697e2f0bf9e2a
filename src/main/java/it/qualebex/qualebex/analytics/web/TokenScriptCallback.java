/*
 * Logs the value handed back for a token.set tracker call, prefixed "token.set -> ", under the
 * QualeBexWebAnalytics tag.
 */
package it.qualebex.qualebex.analytics.web;

import android.util.Log;
import android.webkit.ValueCallback;

import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;

/**
 * Receives what the analytics page answers to a 'token.set' tracker call, and logs it.
 */
public final class TokenScriptCallback implements ValueCallback<String> {
    /**
     * Stateless, so one shared instance serves every call.
     */
    public static final TokenScriptCallback INSTANCE = new TokenScriptCallback();

    private TokenScriptCallback() {
    }

    @Override
    public void onReceiveValue(String value) {
        Log.d(QualeBexWebAnalytics.class.getSimpleName(), "token.set -> " + value);
    }
}
