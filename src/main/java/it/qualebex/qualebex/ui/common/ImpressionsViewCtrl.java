/*
 * Collects advert impression HTML by list position while filtering non-rendered adverts out of
 * block, page or scroll-item lists. Each readAndClean method returns the rendered items and
 * records every advert's impression at the index of the last rendered item at that moment, so a
 * skipped advert's impression attaches to the item before it. loadImpression by position, or
 * loadImpressionAll, later plays the stored HTML back by loading it into new WebViews added to the
 * container.
 */
package it.qualebex.qualebex.ui.common;

import android.os.Build;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.content.scroll.AdvHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;

import java.util.ArrayList;
import java.util.List;

import clients.ImpressionWebViewClient;

public class ImpressionsViewCtrl {

    public static String baseUrl = "https://www.localnews.example";

    static {
        if (baseUrl.contains("http:")) baseUrl = baseUrl.replace("http:", "https:");
    }

    public FrameLayout container;
    /**
     * Maps a rendered-item index to concatenated impression HTML; the index can be -1 when a
     * non-rendered advert comes before every kept item.
     */
    public SparseArray<String> impressions = new SparseArray<>();

    public ImpressionsViewCtrl(FrameLayout container) {
        this.container = container;
    }

    public void loadImpression(String html) {
        // Empty HTML, including the default for an unrecorded position, creates no WebView.
        if (html.isEmpty()) return;

        // Every call adds another WebView to the container; nothing here removes them.
        WebView webView = new WebView(container.getContext().getApplicationContext());
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(lParams);
        container.addView(webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUserAgentString(AdWebViewCtrl.appendUserAgent(webSettings.getUserAgentString()));

        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.getSettings().setOffscreenPreRaster(true);
        }

        webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
        webView.setWebViewClient(new ImpressionWebViewClient(this, webView));
    }

    public final void appendImpression(int position, String impression) {
        String old = impressions.get(position, "");
        // Appending lets several adverts share one index, e.g. two skipped adverts after item 2
        // both add their HTML to index 2.
        impressions.put(position, old + impression);
    }

    public void loadImpression(int position) {
        loadImpression(impressions.get(position, ""));
    }

    public void loadImpressionAll() {
        for(int i = 0; i < impressions.size(); i++) {
            loadImpression(impressions.valueAt(i));
        }
    }

    public List<Block> readAndCleanBlocksImpressions(List<Block> blocks, int adIIndexStart) {
        // A start of zero means a fresh list; any other start keeps the existing impressions for
        // appended pages and offsets the new indexes by adIIndexStart.
        if (adIIndexStart == 0) impressions.clear();

        List<Block> renderdAds = new ArrayList<>();

        for(Block block : blocks) {

            if (block.getType().equals("ADVERT")) {
                if (block.getAdvertData().isRender()) {
                    renderdAds.add(block);
                }

                // Example: with adIIndexStart 10, two items kept so far and this advert rendered,
                // the size is 3 and the impression lands at 12, the advert's own index; had it not
                // rendered, the impression would go to 11.
                appendImpression(renderdAds.size() + adIIndexStart - 1, block.getAdvertData().getImpression());
            } else {
                renderdAds.add(block);
            }
        }
        return renderdAds;
    }

    /**
     * The list is raw: items other than AdResponse pass through unchanged.
     */
    public List<Object> readAndCleanPagesImpressions(List pages) {
        impressions.clear();
        List<Object> renderdAds = new ArrayList<>();

        for (Object page : pages) {
            if (page instanceof AdResponse) {
                AdResponse ad = (AdResponse) page;
                if (ad.isRender()) {
                    renderdAds.add(page);
                }
                appendImpression(renderdAds.size() - 1, ad.getImpression());
            } else {
                renderdAds.add(page);
            }
        }
        return renderdAds;
    }

    public ScrollPresenter.ScrollItems readAndCleanScrollItemsImpressions(ScrollPresenter.ScrollItems scrollItems) {
        impressions.clear();
        ScrollPresenter.ScrollItems renderdAds = new ScrollPresenter.ScrollItems();

        for(ScrollPresenter.ScrollItem scrollItem : scrollItems) {
            if (scrollItem instanceof AdvHolder.AdvItem) {
                AdResponse ad = ((AdvHolder.AdvItem) scrollItem).getAdResponse();
                if (ad.isRender())  renderdAds.add(scrollItem);

                appendImpression(renderdAds.size() - 1, ad.getImpression());
            } else {
                renderdAds.add(scrollItem);
            }
        }

        // Filters in place: the caller's list is replaced by the rendered items, and the same
        // object is returned.
        scrollItems.clear();
        scrollItems.addAll(renderdAds);
        return scrollItems;
    }
}
