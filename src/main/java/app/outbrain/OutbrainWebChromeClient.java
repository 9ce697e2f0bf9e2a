/*
 * Answers page requests to open a new window by returning a fresh WebView. That view reports the
 * URL of each page it starts loading to the OBClickListener as a video tap. Reports are throttled
 * through lastTapSeconds, which every window created by this client shares.
 */
package app.outbrain;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.outbrain.OBSDK.OBClickListener;

public class OutbrainWebChromeClient extends WebChromeClient {

    public final OBClickListener clickListener;

    /**
     * Whole seconds of the last reported tap; starting at 0 lets the first tap through.
     */
    public long lastTapSeconds = 0;

    public OutbrainWebChromeClient(OBClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {
        WebView newWebView = new WebView(view.getContext());
        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                final long time = System.currentTimeMillis() / 1000L;
                // Reports only when more than two whole seconds have passed. With the last tap at
                // 100 s, a page start at 102 s gives 2 and is dropped, while one at 103 s is
                // reported.
                if (time - lastTapSeconds > 2) {
                    lastTapSeconds = System.currentTimeMillis() / 1000L;
                    clickListener.userTappedOnVideo(url);
                }
                super.onPageStarted(view, url, favicon);
            }

        });
        // The new view is placed in the message's WebViewTransport, and sending the message lets
        // WebView load the requested page into it; returning true confirms a window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }
}
