/*
 * Loads the home page blocks from the REST layer and sends along the ids held in the session's
 * home set. After each successful load it saves the current time to the session, before the reply
 * is parsed into a Home. One getHomeBlocks overload caps the id list at 50, and the other passes
 * an ad slot with no cap. getHomeBlocksWithAds first waits for the callback form of getToken. It
 * then runs getHomeBlocks and AdCtrl.getHome together through MultipleCoreRequests, and
 * HomeAdsResultListener merges their results.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.Home;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import listeners.HomeAdsResultListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeBlockCtrl extends UICtrl {
    public final AdCtrl adCtrl;

    public HomeBlockCtrl(VolleyUi view) {
        super(view);
        this.adCtrl = new AdCtrl(view);
    }

    public void getHomeBlocks(final CoreController.ParsedResponse<Home> callback) {
        // The session set is copied into a list, so trimming it does not change the session.
        ArrayList contentList = new ArrayList<>(getSession().getHomeSessionSet(getView().getContext()));
        if (contentList.size() > 50) {
            // Keeps the last 50 ids in the set's iteration order: with 80 ids, subList(30, 80) is
            // copied. The copy stops the result from being a view over the larger list.
            contentList = new ArrayList<>(contentList.subList(contentList.size() - 50, contentList.size()));
        }
        final String token = getToken();
        this.rest.getHomeBlocks(token, contentList, new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                long timestamp = System.currentTimeMillis();
                // The timestamp is saved before new Home(response). If parsing then throws, the
                // session already records this load.
                HomeBlockCtrl.this.getSession().saveUserHomeSession(timestamp, HomeBlockCtrl.this.getView().getContext());
                Home home = new Home(response);
                callback.onSuccess(home);
            }
        });
    }

    public void getHomeBlocks(Integer adSlot, final CoreController.ParsedResponse<Home> callback) {
        // Unlike the overload above, this one sends the full id list, however long.
        ArrayList contentList = new ArrayList<>(getSession().getHomeSessionSet(getView().getContext()));
        final String token = getToken();
        this.rest.getHomeBlocks(token, contentList, adSlot, new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                long timestamp = System.currentTimeMillis();
                HomeBlockCtrl.this.getSession().saveUserHomeSession(timestamp, HomeBlockCtrl.this.getView().getContext());
                Home home = new Home(response);
                callback.onSuccess(home);
            }
        });
    }

    public void getHomeBlocksWithAds(final CoreController.ParsedResponse<Home> callback) {
        getToken(new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String data) {
                // Both requests name their target method as a string, so renaming getHomeBlocks or
                // AdCtrl.getHome must be matched in these literals.
                MultipleCoreRequests.CtrlRequest homeBlockReq = new MultipleCoreRequests.CtrlRequest(HomeBlockCtrl.this, "getHomeBlocks");
                MultipleCoreRequests.CtrlRequest adReq = new MultipleCoreRequests.CtrlRequest(HomeBlockCtrl.this.adCtrl, "getHome");
                MultipleCoreRequests mcr = new MultipleCoreRequests(homeBlockReq, adReq);
                // The listener gets the anonymous token callback as "this", not the HomeBlockCtrl.
                // The token value in data is not used here, because each request reads it again
                // through getToken.
                mcr.start(new HomeAdsResultListener(this, callback, homeBlockReq, adReq));
            }

            @Override
            public void onError(String err) {
                // If the token cannot be obtained, neither request is started and the error goes
                // straight to the caller.
                callback.onError(err);
            }
        });
    }
}
