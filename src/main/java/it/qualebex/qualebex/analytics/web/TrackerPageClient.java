/*
 * Web client of the hidden tracker WebView. It lets every navigation load in place and logs when
 * the main page finishes or fails, which shows whether tracker calls can run yet.
 */
package it.qualebex.qualebex.analytics.web;

import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;

/**
 * Keeps the hidden analytics page and its redirects inside its own WebView, and logs whether the
 * page loaded, since tracker calls only work once it has.
 */
public final class TrackerPageClient extends WebViewClient {
    public final QualeBexWebAnalytics analytics;

    public TrackerPageClient(QualeBexWebAnalytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning false makes the WebView load the url itself, so redirects stay inside this
        // view.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d(QualeBexWebAnalytics.class.getSimpleName(), "tracker page loaded");
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only a main-frame failure means the page itself is missing; failing images or scripts of
        // the page are not logged.
        if (request.isForMainFrame()) {
            Log.d(QualeBexWebAnalytics.class.getSimpleName(), "tracker page failed: " + error.getDescription());
        }
    }
}
