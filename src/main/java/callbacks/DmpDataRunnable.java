/*
 * Runnable that passes one key and value from an ad's JavaScript interface to the app's DMP
 * object, together with the DMP data kept in the session for the ad holder's context.
 */
package callbacks;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.ui.content.scroll.AdvHolder;
import it.qualebex.qualebex.utils.QualeBexSession;

/**
 * Hands a key and value from an ad's script to the DMP WebView, together with the DMP data kept in
 * the session. Runs on the UI thread, where WebView calls belong.
 */
public final class DmpDataRunnable implements Runnable {
    public final AdvHolder.AdvertJSInterface jsInterface;
    public final String key;
    public final String value;
    public final int kind;

    public DmpDataRunnable(AdvHolder.AdvertJSInterface jsInterface, String key, String value, int kind) {
        this.jsInterface = jsInterface;
        this.key = key;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The application context must be a MainAppLauncher for the cast to hold. Both the app and
        // the session are reached through the holder's context as it is when run.
        AdvHolder holder = jsInterface.advHolder;
        ((MainAppLauncher) holder.context.getApplicationContext()).getDMP()
                .putDataInWebView(key, value, QualeBexSession.getInstance(holder.context).getDmp(holder.context));
    }
}
