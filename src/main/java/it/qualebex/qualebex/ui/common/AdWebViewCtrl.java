/*
 * Configures a WebView to show an advert's HTML and measures how long the advert is viewed. The
 * constructor installs a WebViewClient that sends external-scheme links and links in the app's own
 * scheme to other activities, and a chrome client that turns popup windows into ACTION_VIEW
 * intents. The settings enable scripts, storage, autoplay and multiple windows. Callers set an
 * AdResponse, call loadAd, and bracket visibility with onFocus and onBlur; onBlur reports the
 * elapsed time to analytics once per focus.
 */
package it.qualebex.qualebex.ui.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.ui.utils.DragSupportChromeClient;

import java.util.Arrays;
import java.util.List;

import runnables.ProgressHideRunnable;

public class AdWebViewCtrl {

    /**
     * URLs in these schemes never load in the WebView; they go to an external activity.
     */
    public final static List<String> externalSchemes = Arrays.asList("tel", "callto", "sms", "mailto", "gtalk", "skype",
            "whatsapp", "tg", "twitter", "fb");
    public static String baseUrl = "https://www.localnews.example";

    static {
        // Switches the base URL to https if it contains "http:", rewriting every occurrence.
        if (baseUrl.contains("http:")) baseUrl = baseUrl.replace("http:", "https:");
    }

    public static String appendUserAgent(String userAgent) {
        // Appends an app identifier token, after a space, to the platform's user agent;
        // ImpressionsViewCtrl uses the same token.
        return userAgent + " " + "com.example.localnews/7.0.4.1";
    }
    public static boolean handleExternalScheme(AdWebViewCtrl webViewCtrl, String url) {
        // The scheme is the text before the first colon, so "tel:123" splits into "tel" and "123"
        // and matches; a bare "tel" with no colon gives one part and is not treated as external.
        String[] splitScheme = url.split(":");
        if (splitScheme.length > 1 && externalSchemes.contains(splitScheme[0])) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            try {
                webViewCtrl.context.startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                Log.e("AdWebViewCtrl", "No activity for external scheme", e);
            }
            // Returns true even when no activity handles the intent, so the URL still stays out of
            // the WebView.
            return true;
        }
        return false;
    }
    public final Context context;
    public final WebView webView;
    public long adViewStartTime;
    public AdResponse ad;

    public AdWebViewCtrl(WebView webView, ProgressBar progressBar) {
        this.webView = webView;
        this.context = webView.getContext();

        webView.setWebViewClient(new WebViewClient() {
            public final static int ZERO_VALUE = 0;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (handleExternalScheme(AdWebViewCtrl.this, request.getUrl().toString()))
                    return true;
                // Links that contain the app's lowercase name followed by "://" open as intents;
                // if no activity takes them they fall through and load in the WebView.
                if (request.getUrl().toString().contains(context.getString(R.string.app_name_lower) + "://")) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                        return true;
                    } catch (ActivityNotFoundException e) { Log.e(getClass().getSimpleName(), e.getMessage()); }
                }
                view.loadUrl(request.getUrl().toString());
                return false;
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (handleExternalScheme(AdWebViewCtrl.this, url))
                    return true;
                if (url.contains(context.getString(R.string.app_name_lower) + "://")) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } catch (ActivityNotFoundException e) { Log.e(getClass().getSimpleName(), e.getMessage()); }
                }
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ((Activity) context).runOnUiThread(new ProgressHideRunnable(progressBar, 3));
                super.onPageFinished(view, url);
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setUserAgentString(appendUserAgent(webSettings.getUserAgentString()));
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webSettings.setOffscreenPreRaster(true);
        }

        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webView.setWebChromeClient(new DragSupportChromeClient(webView) {
            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message msg) {
                // A throwaway WebView receives the popup: its first navigation is destroyed and
                // handed to an external viewer, so popups never render inside the app.
                final WebView mWebViewContextNew = new WebView(context.getApplicationContext());
                mWebViewContextNew.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        mWebViewContextNew.destroy();
                        try {
                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                            return true;
                        } catch (ActivityNotFoundException e) {
                            Log.e(getClass().getSimpleName(), e.getMessage());
                        }
                        return false;
                    }
                });
                // The transport in msg.obj hands the new WebView back to the requesting page;
                // sending the message completes window creation.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) msg.obj;
                transport.setWebView(mWebViewContextNew);
                msg.sendToTarget();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.e("CONSOLE MESSAGE", consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
    }

    public void setAd(AdResponse ad) {
        this.ad = ad;
    }

    public void loadAd() {
        if (ad != null) webView.loadDataWithBaseURL(baseUrl, ad.getHtml(), "text/html", "UTF-8", null);
    }

    public void onFocus() {
        adViewStartTime = System.currentTimeMillis();
    }

    public void onBlur() {
        // -1 marks time already reported, so a second onBlur without an onFocus in between does
        // nothing.
        if (ad != null && adViewStartTime != -1) {
            final long elapsedTime = System.currentTimeMillis() - adViewStartTime;
            // Integer division floors the logged value to whole seconds, e.g. 2500 ms logs 2;
            // analytics receives the full milliseconds.
            Log.d("ADVERT TIMIG", "time on this ad: " + elapsedTime / 1000 + " seconds");
            adViewStartTime = -1;
            QualeBexAnalytics.getInstance(context.getApplicationContext()).trackAdvTime(elapsedTime, ad.getId(), ad.getIndex());
        }
    }

    public void clear() {
        // Loading a blank page drops the advert content without destroying the WebView.
        webView.loadUrl("about:blank");
    }
}
