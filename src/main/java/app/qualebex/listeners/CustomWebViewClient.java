/*
 * Keeps a CustomWebViewFragment's loading display in step with its WebView and sends every
 * navigation out of the WebView to another activity. A page start hides the content, and a page
 * finish or a load error shows it. Each of these goes through the fragment's static showContent
 * with the stored WebView and ProgressBar.
 */
package app.qualebex.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import it.qualebex.qualebex.ui.fragments.blocks.CustomWebViewFragment;

public class CustomWebViewClient extends WebViewClient {

    public final CustomWebViewFragment fragment;
    public final WebView webView;
    public final ProgressBar progressBar;

    public CustomWebViewClient(CustomWebViewFragment fragment, WebView webView, ProgressBar progressBar) {
        this.fragment = fragment;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    public void onPageCommitVisible(WebView webView, String url) {
        super.onPageCommitVisible(webView, url);
    }

    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        CustomWebViewFragment.showContent(this.fragment, true, this.webView, this.progressBar);
    }

    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        CustomWebViewFragment.showContent(this.fragment, false, this.webView, this.progressBar);
    }

    /**
     * An error takes the same path as a finished page, so the display leaves its loading state
     * after a failure too.
     */
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        CustomWebViewFragment.showContent(this.fragment, true, this.webView, this.progressBar);
    }

    /**
     * Each navigation becomes an ACTION_VIEW intent for the request URL and is never loaded here.
     * Returning true cancels the load even when no activity can handle the URL; in that case the
     * exception is swallowed and nothing opens.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(webResourceRequest.getUrl());
        try {
            webView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        return true;
    }

    /**
     * Same handling for the string-URL callback, which WebView uses on API levels before the
     * request-based variant.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        try {
            webView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        return true;
    }
}
