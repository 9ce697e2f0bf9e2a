/*
 * Shows one advert block in a WebView and lets the page's script call back into the app. The ad
 * comes either from the fragment arguments, which getInstance fills and onCreate reads, or from
 * the Block given to bind, which replaces it when the block type is "ADVERT". An AdWebViewCtrl
 * wraps the WebView and progress bar; the ad loads in bind when it asks for preload, otherwise in
 * onShow. The hidden flag, set by onShow and onHide, gates the script's swipe-lock calls, and the
 * host toolbar is hidden while the ad shows and restored when it hides.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.qualebex.listeners.DmpInjectRunnable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.service.DMPJSInterface;
import it.qualebex.qualebex.ui.activities.DmpActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.qualebex.utils.QualeBexSession;

public class AdvertFragment extends BlockFragment {
    public static final int DEFAULT_ZERO = 0;
    public AdWebViewCtrl adWebViewCtrl;
    public AdResponse adResponse;
    /**
     * Starts true, so setSwipeLock calls from the page are ignored until onShow has run; onHide
     * sets it back to true.
     */
    public boolean hidden = true;
    public WebView webView;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_advert;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only getInstance puts "AD_KEY" in the arguments; fragments made by getFragmentForType
        // have no such argument, so adResponse stays null until bind sets it.
        if (getArguments() != null && getArguments().containsKey("AD_KEY")) {
            adResponse = getArguments().getParcelable("AD_KEY");
        }
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void bind(Block data) {
        // bind is called from BlockFragment.onViewCreated, where the view already exists, so the
        // controller is normally built here rather than in this class's onViewCreated.
        if (getView() != null) {
            webView = getView().findViewById(R.id.advert_webview);
            adWebViewCtrl = new AdWebViewCtrl(webView, (ProgressBar) getView().findViewById(R.id.progress));

            // A Block of type "ADVERT" carries its own ad, which replaces the one from the
            // arguments; any other block leaves the argument ad in place.
            if (data != null && data.getType().equals("ADVERT")) {
                adResponse = data.getAdvertData();
            }

            // Exposes AdvertJSInterface to the page's script as a global object under this name;
            // only its @JavascriptInterface methods can be called from the page.
            webView.addJavascriptInterface(new AdvertJSInterface(), "__cn__web_app__");

            adWebViewCtrl.setAd(adResponse);
            // Preloaded ads start loading as soon as they are bound; the others wait for onShow,
            // which loads them on its first step.
            if (adResponse.needsPreload()) {
                adWebViewCtrl.loadAd();
            }
        }
    }

    @Override
    public void onShow() {
        if (!adResponse.needsPreload()) {
            adWebViewCtrl.loadAd();
        }
        adWebViewCtrl.onFocus();
        hidden = false;

        // A locked ad turns off home paging so swipes stay inside the ad; the value passed is
        // always false here, because this branch runs only when isLocked is true.
        if (adResponse.isLocked()) {
            if (getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.setHomeScrollEnabled(!adResponse.isLocked());
            }
        }

        // Hides the host toolbar while the ad is on screen; onHide shows it again.
        if (getActivity() instanceof ToolbarActivity) {
            ((ToolbarActivity) getActivity()).setToolbarVisibility(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fallback for when bind did not build the controller. bind normally runs first through
        // super.onViewCreated, which leaves adWebViewCtrl non-null here.
        if (adWebViewCtrl == null && getView() != null) {
            webView = getView().findViewById(R.id.advert_webview);
            adWebViewCtrl = new AdWebViewCtrl(webView, (ProgressBar) getView().findViewById(R.id.progress));
            adWebViewCtrl.setAd(adResponse);
        }

        Button button = view.findViewById(R.id.buttonUnlockScroll);
        adResponse.isLocked();
    }

    @Override
    public void onHide() {
        // Setting hidden first turns any later setSwipeLock call from the page into a no-op.
        hidden = true;
        adWebViewCtrl.onBlur();
        if (getActivity() instanceof ToolbarActivity) {
            ((ToolbarActivity) getActivity()).setToolbarVisibility(true);
        }
    }

    /**
     * Its methods are called by the page's script on a WebView thread, not the UI thread, which is
     * why context posts its work through runOnUiThread.
     */
    public class AdvertJSInterface {
        public final AdvertFragment fragment = AdvertFragment.this;

        @JavascriptInterface
        public void setSwipeLock(boolean lock) {
            // Acts only when the host is a MainActivity and the ad is currently shown, so an
            // off-screen ad cannot lock the home pager.
            if (getContext() != null && getContext() instanceof MainActivity && !hidden) {
                MainActivity mainActivity = (MainActivity) getContext();
                mainActivity.setHomeScrollEnabled(!lock);
            }
        }

        @JavascriptInterface
        public boolean getSwipeLock() {
            // The lock is reported as the inverse of the home scroll state; with no context the
            // answer is true, meaning locked.
            MainActivity mainActivity = (MainActivity) getContext();
            if (mainActivity == null) {
                return true;
            }
            return !mainActivity.getHomeScrollEnabled();
        }

        @JavascriptInterface
        public void postMessage(String messageType) {
            Log.d("AdvertFragment", messageType);
            // Hands the raw message string to the session for storage, together with the WebView's
            // context.
            QualeBexSession citySessionHandler = QualeBexSession.getInstance(getContext());
            citySessionHandler.saveDmp(messageType, webView.getContext());
        }

        @JavascriptInterface
        public void context(String operation, String context, String dmpContextType) {
            Log.d("DMPcontext", operation);
            Log.d("DMPcontext", context);
            // The script can still call after the fragment has detached; with no activity there is
            // no UI thread to post to, so the call is dropped.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new DmpInjectRunnable(this, operation, context));
        }

        @JavascriptInterface
        public void showAlert(String alertObject) {
            // Opens DmpActivity with the alert payload as a string extra; NEW_TASK lets the start
            // work even when the context is not an Activity.
            Intent intent = new Intent(getContext(), DmpActivity.class);
            intent.putExtra(DMPJSInterface.ALERT_OBJECT_EXTRA, alertObject);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (getContext() != null) {
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * The only factory that fills the "AD_KEY" argument, which onCreate reads back.
     */
    public static AdvertFragment getInstance(AdResponse adResponse) {
        AdvertFragment fragment = new AdvertFragment();
        Bundle args = new Bundle();
        args.putParcelable("AD_KEY", adResponse);
        fragment.setArguments(args);
        return fragment;
    }
}
