/*
 * Renders a block's raw HTML inside a WebView. bind looks up the web view and progress bar,
 * configures the view's settings, and attaches a chrome client, a page client and a JavaScript
 * bridge. It then loads the block's HTML against a fixed base URL. showContent is static and takes
 * the web view and progress bar as parameters, so it uses no fragment state. Nothing happens when
 * bind runs before the fragment has a view.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.qualebex.listeners.CustomWebViewClient;
import app.qualebex.listeners.LoggingWebChromeClient;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;

public class CustomWebViewFragment extends BlockFragment {

    @Override
    public void bind(Block block) {
        // Every widget is looked up from getView(), so a bind before the view exists does nothing
        // at all.
        if (getView() != null) {
            final WebView wv = getView().findViewById(R.id.web_view);
            final ProgressBar progress = getView().findViewById(R.id.progress);

            WebSettings settings = wv.getSettings();
            LoggingWebChromeClient chromeClient = new LoggingWebChromeClient(this);

            settings.setJavaScriptEnabled(true);
            // The current user agent string is handed to AdWebViewCtrl.appendUserAgent, and its
            // result becomes the new user agent.
            settings.setUserAgentString(AdWebViewCtrl.appendUserAgent(settings.getUserAgentString()));

            settings.setLoadWithOverviewMode(true);
            settings.setSupportMultipleWindows(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setAllowFileAccess(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setDomStorageEnabled(true);
            settings.setAppCacheMaxSize(8 * 1024);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setAppCacheEnabled(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            wv.setWebChromeClient(chromeClient);
            // Exposes this fragment to page scripts under the name "MyApp". From API 17 on, only
            // methods annotated with @JavascriptInterface are reachable from the page.
            wv.addJavascriptInterface(this, "MyApp");
            settings.setMediaPlaybackRequiresUserGesture(false);

            // The page client gets the fragment, the web view and the progress bar found above,
            // which are the same arguments showContent takes.
            CustomWebViewClient customWebViewClient = new CustomWebViewClient(this, wv, progress);

            // Both clients are attached before the HTML is loaded below, so they receive events
            // from the first load.
            wv.setWebViewClient(customWebViewClient);

            ((WebView) getView().findViewById(R.id.web_view)).loadDataWithBaseURL("https://www.portal.example", block.getHtml(), "text/html", "UTF-8", null);


        }

    }

    /**
     * When isLoading is true, the progress bar is GONE and the web view is shown, fading in from
     * alpha 0 to 1 over 200 ms. When it is false, the progress bar is shown and the web view is
     * INVISIBLE, so it keeps its layout space.
     */
    public static void showContent(CustomWebViewFragment fragment, boolean isLoading, WebView wv, ProgressBar progressBar) {
        progressBar.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        wv.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);

        if (isLoading) {
            Animation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(200);
            wv.startAnimation(fadeIn);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_custom;
    }

    @Override
    public void onShow() {
        super.onShow();
    }
}
