package h6;

import android.util.Log;
import android.webkit.ValueCallback;

import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;

/**
 * Receives what the analytics page answers to a 'event' tracker call, and logs it.
 */
public final class ConsoleLogClickListener implements ValueCallback<String> {
    public static final ConsoleLogClickListener INSTANCE = new ConsoleLogClickListener();

    private ConsoleLogClickListener() {
    }

    @Override
    public void onReceiveValue(String value) {
        Log.d(QualeBexWebAnalytics.class.getSimpleName(), "event -> " + value);
    }
}
