/*
 * When run, pushes one key/value pair into the advert WebView through the application's DMP
 * helper, passing along the session's DMP value.
 */
package app.qualebex.listeners;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.ui.fragments.blocks.AdvertFragment;
import it.qualebex.qualebex.utils.QualeBexSession;

public final class DmpInjectRunnable implements Runnable {
    public final AdvertFragment.AdvertJSInterface jsInterface;
    public final String dataKey;
    public final String dataValue;

    public DmpInjectRunnable(AdvertFragment.AdvertJSInterface jsInterface, String dataKey, String dataValue) {
        this.jsInterface = jsInterface;
        this.dataKey = dataKey;
        this.dataValue = dataValue;
    }

    @Override
    public final void run() {
        // Both checks happen at run time: a detached fragment with no context or a hidden fragment
        // gets nothing. The application object must be a MainAppLauncher, or the cast fails.
        if (this.jsInterface.fragment.getContext() != null && !this.jsInterface.fragment.hidden) {
            ((MainAppLauncher) this.jsInterface.fragment.getContext().getApplicationContext()).getDMP().putDataInWebView(this.dataKey, this.dataValue, QualeBexSession.getInstance(this.jsInterface.fragment.getContext()).getDmp(this.jsInterface.fragment.getContext()));
        }
    }
}
