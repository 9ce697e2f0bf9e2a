/*
 * Runs a WebView that is never shown on screen, loads a page in it and exchanges data with that
 * page in both directions. The page calls showAlert and postMessage through the JavaScript bridge
 * object __cn__web_app__. In the other direction, putDataInWebView builds a JavaScript call whose
 * arguments are URL-encoded and evaluates it in the same WebView.
 */
package it.qualebex.qualebex.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import it.qualebex.qualebex.ui.activities.DmpActivity;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DMPJSInterface extends WebChromeClient {

    public final Context context;
    public final WebView webView;

    public DMPJSInterface(Context context) {
        // The WebView is built on the application context, while the given context is kept apart
        // for starting DmpActivity and for the session lookup.
        this.webView = new WebView(context.getApplicationContext());
        this.context = context;

        // The page sees this object as the global __cn__web_app__, and putDataInWebView calls a
        // function on that same name.
        webView.addJavascriptInterface(this, "__cn__web_app__");
        webView.setWebChromeClient(this);

        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setUserAgentString(AdWebViewCtrl.appendUserAgent(settings.getUserAgentString()));
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        QualeBexSession instance = QualeBexSession.getInstance(context);
        // The query parameter is the current time in seconds, so each load uses a new URL; for a
        // logged-in user the session token is added as a second parameter.
        String urlDMP = "https://dmp.example/~shared/do/dmp/?_=" + (System.currentTimeMillis() / 1000);
        if(instance.isLoggedIn()){
            urlDMP += "&token=" + instance.getUser().getToken();
        }
        webView.loadUrl(urlDMP);
    }

    // ----------------- receving data -----------------
    public static String ALERT_OBJECT_EXTRA = "alert_extra";

    @JavascriptInterface
    public void showAlert(String alert) {
        if (context != null) {
            // NEW_TASK lets startActivity work when context is not an Activity; the page's alert
            // string goes through unchanged as the extra.
            Intent intent = new Intent(context, DmpActivity.class);
            intent.putExtra(ALERT_OBJECT_EXTRA, alert);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void postMessage(String data) {
        Log.d("DMPJSInterface",data);

        // The raw string from the page is stored through the session, using the WebView's own
        // context.
        QualeBexSession.getInstance(context).saveDmp(data, webView.getContext());
    }

    // ----------------- sending data -----------------
    public final String buildJavascriptCall(String functionName, String ctx, String data, String meta) throws UnsupportedEncodingException {
        // These JSON.stringify forms appear only in the debug log below, not in the call that is
        // returned.
        String json = "JSON.stringify(" + ctx + ")";
        String json2 = "JSON.stringify(" + data + ")";
        String json3 = "JSON.stringify(" + meta + ")";

        Log.d("DMPJSInterface",data);
        Log.d("DMPJSInterface",meta);

        // Each argument is URL-encoded in Java and decoded again in the page, so quotes or
        // newlines in the values cannot end the script's string literals; URLEncoder writes spaces
        // as '+', which decodeURIComponent keeps as '+', so data and meta swap '+' for %20.
        // Example: meta "a b" becomes decodeURIComponent('a%20b').
        String callArgs = "decodeURIComponent('" + URLEncoder.encode(ctx, "UTF-8") + "')" +
                ",decodeURIComponent(`" + URLEncoder.encode(data, "UTF-8").replaceAll("\\+", "%20") + "`)" +
                ",decodeURIComponent('" + URLEncoder.encode(meta, "UTF-8").replaceAll("\\+", "%20") + "')";
        String call = functionName + "(" + callArgs + ")";
        Log.d("DMPJSInterface", "javascript: " + functionName + "(" + json + "," + json2 + "," + json3 + ")");
        return "javascript: " + call;
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public void callMethodInWebView(String method, String ctx, String data, String meta) {
        try {
            // A UTF-8 encoding failure would skip the call without notice, but every Java platform
            // supports UTF-8.
            evaluateJS(buildJavascriptCall(method, ctx, data, meta));
        } catch (UnsupportedEncodingException ignored) {}
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public void evaluateJS(String js) {
        webView.evaluateJavascript(js, null);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("DMPJSInterface", consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public void putDataInWebView(String ctx, String data, String meta) {
        // Calls the page function __cn__web_app__.context with ctx, data and meta, each decoded
        // back to its original string.
        callMethodInWebView("__cn__web_app__.context", ctx, data, meta);
    }
}
