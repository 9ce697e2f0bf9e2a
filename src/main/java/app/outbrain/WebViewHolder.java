/*
 * Wraps a WebView in a nested container built by the constructor. Callers reach the view through
 * webViewContainer, either by its field or through getWebView.
 */
package app.outbrain;

import android.webkit.WebView;

/**
 * Holds the WebView that shows the recommendations widget, inside its container.
 */
public class WebViewHolder {

    public final WebViewContainer webViewContainer;

    public WebViewHolder(WebView webView) {
        this.webViewContainer = new WebViewContainer(webView);
    }

    public static class WebViewContainer {
        public final WebView webView;

        public WebViewContainer(WebView webView) {
            this.webView = webView;
        }

        public WebView getWebView() {
            return webView;
        }
    }
}
