/*
 * WebViewClient that removes its WebView from the impressions controller's container and destroys
 * it once a page has finished loading.
 */
package clients;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.qualebex.qualebex.ui.common.ImpressionsViewCtrl;

/**
 * An impression WebView is only there to load its pixels: once its page has loaded, it is taken
 * out of the container and released.
 */
public final class ImpressionWebViewClient extends WebViewClient {
    public final ImpressionsViewCtrl ctrl;
    public final WebView webView;

    public ImpressionWebViewClient(ImpressionsViewCtrl ctrl, WebView webView) {
        this.ctrl = ctrl;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The base class runs first, before the view is taken apart.
        super.onPageFinished(view, url);
        // The view stored at construction is removed, not the view passed in; the view is taken
        // out of the container before destroy is called.
        ctrl.container.removeView(webView);
        webView.destroy();
    }
}
