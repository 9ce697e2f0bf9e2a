/*
 * Turns a successful feed-load reply into FeedModel objects and appends them to a list the caller
 * supplies. A failed request is reported through the callback of the FeedCtrl.FeedLoadListener
 * given at construction. On success no callback is called, so the filled list is the only output.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedLoadResponseListener extends CoreResponseListener {

    public final FeedCtrl.FeedLoadListener parent;
    /**
     * Shared with the caller and only appended to here, never cleared, so each successful load
     * adds to what earlier loads left.
     */
    public final List feedItems;
    public final JSONObject errorResponse;

    @Override
    public void onSuccess(Object data) throws JSONException {
        JSONObject jData = (JSONObject) data;
        boolean success = jData.optBoolean("success");
        if (success) {
            FeedModel feed;
            List<FeedModel> feeds = new ArrayList<>();
            JSONArray jResponse = jData.getJSONArray("response");
            for (int i = 0; i < jResponse.length(); ++i) {
                feed = new FeedModel(jResponse.getJSONObject(i));
                feeds.add(feed);
            }
            // Items are gathered in a local list first, so a malformed element throws
            // JSONException before any of them reaches feedItems; with success false the list is
            // left untouched.
            this.feedItems.addAll(feeds);
        }
    }

    public FeedLoadResponseListener(FeedCtrl.FeedLoadListener holder, List feedItems, JSONObject errorResponse) {
        super();
        this.parent = holder;
        this.feedItems = feedItems;
        this.errorResponse = errorResponse;
    }

    @Override
    public void onError(VolleyError error) {
//        HANDLE THE ERROR
        String description = errorResponse.optString("description");
        // The text comes from the errorResponse object fixed at construction; the VolleyError
        // itself is not read.
        parent.callback.onError(description);
    }
}
