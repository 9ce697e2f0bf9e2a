/*
 * Hosts two WebViews in a given root view, a main one and a social one, each set up the same way
 * and paired with its own progress bar. The constructor looks up both views and runs
 * configureWebView on each. From then on the WebViewClient callbacks call updateLoadingState to
 * swap the progress bar and the page. load picks one WebView by type, reveals its parent layout
 * and renders an HTML string into it. Any link the page tries to follow is handed to an external
 * app instead of loading inside the view.
 */
package it.qualebex.qualebex.ui.content;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;

public class WebContentController {

    /**
     * Type codes accepted by load: SOCIAL_TYPE targets socialWebView and ASPECT_TYPE targets
     * webView.
     */
    public final static int SOCIAL_TYPE = 12;
    public final static int ASPECT_TYPE = 13;
    public final WebView webView;
    public final WebView socialWebView;

    public final View rootView;

    /**
     * @param root - root view
     */
    public WebContentController(View root) {
        // The root is kept so load can later reveal the parent layout of the chosen WebView. All
        // four views must exist in this root's layout, because the lookups are used without null
        // checks.
        rootView = root;
        webView = root.findViewById(R.id.web_view);
        socialWebView = root.findViewById(R.id.social_web_view);
        ProgressBar progressBar = root.findViewById(R.id.progress);
        ProgressBar socialProgressBar = root.findViewById(R.id.social_progress);
        configureWebView(webView, progressBar);
        configureWebView(socialWebView, socialProgressBar);

    }

    @SuppressLint("JavascriptInterface")
    public final void configureWebView(final WebView webView, final ProgressBar progressBar){
        WebSettings settings = webView.getSettings();
        // This chrome client only adds logging of console messages and progress values; the other
        // overrides just defer to the base behaviour.
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("ContentWebContent", consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d("onProgressChanged", newProgress+"");
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

        };
        //Enable Javascript
        settings.setJavaScriptEnabled(true);

        // The user agent is replaced with whatever AdWebViewCtrl.appendUserAgent returns for the
        // default string.
        settings.setUserAgentString(AdWebViewCtrl.appendUserAgent(settings.getUserAgentString()));

        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(8192);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Each load goes to the network rather than the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebChromeClient(chromeClient);

        // Registers this controller object with page scripts under the given name, on both
        // WebViews, since configureWebView runs once per view.
        webView.addJavascriptInterface(this, "MyApp");
        settings.setMediaPlaybackRequiresUserGesture(false);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finished page passes true, which hides the bar and fades the page in.
                updateLoadingState(WebContentController.this, true, webView, progressBar);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // When a page starts, false shows the bar and makes the WebView invisible while it
                // keeps its layout space.
                updateLoadingState(WebContentController.this, false, webView, progressBar);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors take the same path as a finished load, so a failed request also hides the
                // bar and reveals the view.
                updateLoadingState(WebContentController.this, true, webView, progressBar);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(request.getUrl());
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d("ContentWebContent", "No activity for " + request.getUrl());
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d("ContentWebContent", "No activity for " + url);
                }
                return true;
            }
        });

    }

    /**
     * @param isLoading - if true, hides the progress bar and fades in the web view
     */

    public static void updateLoadingState(WebContentController controller, boolean isLoading, WebView webView, ProgressBar progressBar) {
        // With false the page is made INVISIBLE rather than GONE, so the surrounding layout does
        // not collapse while the bar spins. The controller argument is not read.
        progressBar.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        webView.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        if (isLoading) {

            // A 200 ms fade from fully transparent to opaque runs each time a page is revealed,
            // including after an error.
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(200);
            webView.startAnimation(anim);
        }
    }

    /**
     * data is an HTML string, not a URL. It is rendered against a fixed https base URL, so
     * relative links and resources resolve against that site. Any type other than the two
     * constants returns without loading anything or changing visibility.
     */
    public void load(String data, int type) {
        WebView webViewLoad = null;
        if(type == SOCIAL_TYPE){
            // The parent layout is made visible here and is never hidden again by this class.
            rootView.findViewById(R.id.parent_social_web_layout).setVisibility(View.VISIBLE);
            webViewLoad = this.socialWebView;
        }else if(type == ASPECT_TYPE){
            rootView.findViewById(R.id.parent_item_web).setVisibility(View.VISIBLE);
            webViewLoad = webView;
        }else{
            return;
        }
        webViewLoad.loadDataWithBaseURL("https://www.portal.example", data, "text/html", "UTF-8", null);
    }

}
