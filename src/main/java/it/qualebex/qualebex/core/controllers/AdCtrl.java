/*
 * Fetches ad slots from the app's REST API and merges them into block lists, home pages, article
 * bodies and page lists, and also wraps the Outbrain SDK for recommendation widgets. requestAds is
 * the single network path: the getChannel, getHome and getItem wrappers fill its arguments, and
 * the caller gets back a parsed AdResponse list. The static merge methods then insert those ads
 * into content already loaded. cookiesManager carries ad cookies from one request to the next, so
 * requests made through one instance share them.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;
import com.outbrain.OBSDK.Outbrain;
import com.outbrain.OBSDK.Viewability.OBTextView;

import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.core.models.homeitems.BlockItemAd;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.core.rest.AdCookiesManager;
import it.qualebex.qualebex.ui.content.pages.PageFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AdCtrl extends UICtrl {

    public final Context context;
    /**
     * Holds the cookies the ad endpoint sets; each request sends them and each successful response
     * replaces them.
     */
    public final AdCookiesManager cookiesManager;

    public AdCtrl(VolleyUi view) {
        super(view);
        this.cookiesManager = new AdCookiesManager(view.getContext());
        this.context = view.getContext();
    }

    public final void requestAds(@Nullable String contentId, @Nullable String channel, @Nullable String node, @Nullable String item, @Nullable String block, ParsedResponse<List<AdResponse>> response) {
        QualeBexSession cns = QualeBexSession.getInstance(this.context);

        // The session's DMP value is passed as the last argument, after the listener.
        this.rest.getAdDetails(contentId, channel, node, item,block, this.getToken(), this.cookiesManager.getCookies(), new CoreDefaultErrorResponseListener(response){
            @Override
            public void onSuccess(Object result) {
                String resp = (String)result;
                // Cookies are saved before parsing, so they are kept even when the body turns out
                // not to be a JSON array.
                AdCtrl.this.cookiesManager.saveCookies(this.getResultHeaders());
                try {
                    JSONArray adsArray = new JSONArray(resp);
                    ArrayList<AdResponse> adsResponse = new ArrayList<>();
                    for (int i = 0; i < adsArray.length(); i++){
                        // Each element is parsed on its own, so one malformed ad is logged and
                        // dropped while the others are still delivered.
                        try {
                            adsResponse.add(new AdResponse(adsArray.getJSONObject(i)));
                        } catch(JSONException e) {
                            Log.d("AD_CTRL", "skipping malformed ad ...");
                        }
                    }
                    response.onSuccess(adsResponse);
                } catch (JSONException ex) {
                    Log.e("AdCtrl", ex.getLocalizedMessage());
                    response.onError(ex.getLocalizedMessage());
                }
            }
        },cns.getDmp(context) );
    }

    public void getChannel(Integer channel, ParsedResponse<List<AdResponse>> response) {
        // The channel id goes in the block parameter, not the channel parameter.
        this.requestAds(null, "channel", null, null, Integer.toString(channel), response);
    }

    public void getHome(ParsedResponse<List<AdResponse>> response) {
        this.requestAds(null, "home-page", null, null, null, response);
    }

    public void getItem(String node, String item, ParsedResponse<List<AdResponse>> response) {
        // The node is sent as the content id, and "item" fills both the channel and the node
        // parameters.
        this.requestAds(node, "item", "item", item, null, response);
    }

    /**
     * Returns the first AdMob ad in list order, or null when there is none.
     */
    public static AdResponse getAdmobItem(List<AdResponse> ads) {

        for (AdResponse ad : ads) {
            if(ad.isAdmob()) {
                return ad;
            }
        }

        return null;
    }

    /**
     * Changes home.blocks in place and returns the same Home.
     */
    public static Home mergeBlocks(Home home, List<AdResponse> ads) {

        for(int i = 0; i < ads.size(); i++) {
            AdResponse ad = ads.get(i);

            if(!ad.isAdmob()) {
                // Position is the ad's index, raised to at least 1, plus i, capped at the list
                // size so that it appends at most. For example, two ads with index 3 land at 3 and
                // then 4. i also counts skipped AdMob ads.
                int index = Math.min(Math.max(ad.getIndex(), 1) + i, home.blocks.size());
                home.blocks.add(index, new Block(ad));
            }
        }

        return home;
    }

    /**
     * Works like the Home version, except that AdMob ads are inserted too.
     */
    public static List<Block> mergeBlocks(List<Block> blocks, List<AdResponse> ads) {

        for(int i = 0; i < ads.size(); i++) {
            AdResponse ad = ads.get(i);
            int index = Math.min(Math.max(ad.getIndex(), 1) + i, blocks.size());
            blocks.add(index, new Block(ad));
        }

        return blocks;
    }


    public static ScrollPresenter.ScrollItems mergeDetails(ScrollPresenter.ScrollItems items, List<AdResponse> ads) {

        for(int i = 0; i < ads.size(); i++) {

            AdResponse ad =  ads.get(i);
            // Example: with the body starting at 2, an ad with index 1 at i=0 gets base 1 and
            // lands at 4.
            int baseIndex = Math.max(ad.getIndex(), 1) + i;
            int index = baseIndex + items.getBodyStartsIndex() + 1;

            // Stops at the first Outbrain or AdMob ad, or once past the end of the body
            if(ad.isOutbrain() || index > items.getBodyEndsIndex() || ad.isAdmob()) {
                break;
            }
            items.addAd(index, ad);
        }

        return items;
    }

    /**
     * Copies the pages first, so the caller's list is not changed.
     */
    public static List<Object> mergeDetails(List<PageFragment.Page> pages, List<AdResponse> ads) {
        ArrayList<Object> result = new ArrayList<>(pages);

        for(int i = 0; i < ads.size(); i++) {
            AdResponse ad = ads.get(i);
            int index = Math.max(ad.getIndex(), 1) + i;

            // Equal to the size still appends; past the size, this ad and every later one are
            // dropped.
            if(index > result.size()) {
                break;
            }

            result.add(index, ad);
        }

        return result;
    }

    public void getOutbrainAds(BlockItemAd bloc, final ParsedResponse<List<OBRecommendation>> callback) {
        // The same fixed permalink is used for fetching and for registering views.
        String outbrain_permaLink = "https://www.local-portal.example";
        OBRequest request = new OBRequest(outbrain_permaLink, bloc.getWidgetId());

        Outbrain.fetchRecommendations(request, new RecommendationsListener() {
            @Override
            public void onOutbrainRecommendationsSuccess(OBRecommendationsResponse obRecommendationsResponse) {
                callback.onSuccess(obRecommendationsResponse.getAll());
            }

            @Override
            public void onOutbrainRecommendationsFailure(Exception e) {
                String cause = e.getLocalizedMessage();
                // Falls back to getMessage when there is no localized message; that value may
                // still be null.
                callback.onError(cause == null ? e.getMessage() : cause);

            }
        });
    }

    public void registerTextView(OBTextView obTextView, String recId){
        String outbrain_permaLink = "https://www.local-portal.example";
        Outbrain.registerOBTextView(obTextView, recId,outbrain_permaLink);
    }
}
