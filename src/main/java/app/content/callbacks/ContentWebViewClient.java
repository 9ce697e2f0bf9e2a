/*
 * Reports page-load failures of the tracking WebView as toasts on the content activity's context,
 * and leaves URL handling to the base class.
 */
package app.content.callbacks;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import it.qualebex.qualebex.ui.content.ContentActivity;

public class ContentWebViewClient extends WebViewClient {
  public final ContentActivity activity;

  public ContentWebViewClient(ContentActivity contentActivity) {
    super();
    this.activity = contentActivity;
  }

  @Deprecated
  @Override
  public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    Context context = this.activity.getContext();
    // The toast carries only the numeric error code, not the description or the failing URL.
    String message = "" + errorCode;
    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
    return super.shouldOverrideUrlLoading(webView, webResourceRequest);
  }
}
