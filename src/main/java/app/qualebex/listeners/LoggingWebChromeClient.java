/*
 * Writes WebView console messages and load progress to the debug log and otherwise keeps
 * WebChromeClient's default behavior.
 */
package app.qualebex.listeners;

import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import it.qualebex.qualebex.ui.fragments.blocks.CustomWebViewFragment;

public class LoggingWebChromeClient extends WebChromeClient {
    public LoggingWebChromeClient(CustomWebViewFragment customWebViewFragment) {
    }

    /**
     * Console text is logged under the tag ContentWebContent; the return value is still the
     * superclass's, so the message is not marked as handled here.
     */
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("ContentWebContent", consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

    public void onHideCustomView() {
        super.onHideCustomView();
    }

    /**
     * Progress, a value from 0 to 100, is logged as a string under the tag onProgressChanged.
     */
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        Log.d("onProgressChanged", "" + newProgress);
    }

    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
    }
}
