/*
 * When run, evaluates the stored JavaScript string in the WebView held by the given WebViewHolder
 * and ignores the result.
 */
package app.outbrain;

public class ScriptRunnable implements Runnable {

    public final WebViewHolder webViewHolder;
    public final String script;

    @Override
    public void run() {
        webViewHolder.webViewContainer.getWebView().evaluateJavascript(script, null);
    }

    public ScriptRunnable(WebViewHolder webViewHolder, String script) {
        this.webViewHolder = webViewHolder;
        this.script = script;
    }

}
