package h6;

import android.util.Log;
import android.webkit.ValueCallback;

import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;

/**
 * Receives what the analytics page answers to a 'object' tracker call, and logs it.
 */
public final class ForgotPasswordClickListener implements ValueCallback<String> {
    public static final ForgotPasswordClickListener INSTANCE = new ForgotPasswordClickListener();

    private ForgotPasswordClickListener() {
    }

    @Override
    public void onReceiveValue(String value) {
        Log.d(QualeBexWebAnalytics.class.getSimpleName(), "object -> " + value);
    }
}
