/*
 * Looks up how often a URL has been shared, through GraphAPICtrl, and remembers each answer in a
 * static map shared by all GraphCtrl instances. A cached URL is answered at once without a
 * request; otherwise the reply's share.share_count is stored and then passed on.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.rest.GraphAPICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphCtrl extends CoreController<GraphAPICtrl> {

	public static HashMap<String, Integer> shareCountCache = new HashMap<>();
	public GraphCtrl(VolleyUi qualeBex) {
		super(qualeBex, GraphAPICtrl.class);
	}

	public void getUrlShareCount(final String url, final ParsedResponse<Integer> callback) {
		// A cache hit calls callback synchronously, before getUrlShareCount returns.
		if(shareCountCache.containsKey(url)) {
			callback.onSuccess(shareCountCache.get(url));
			return;
		}
		rest.getShareFromGraph(url, new CoreDefaultErrorResponseListener<JSONObject>(callback) {
			@Override
			public void onSuccess(JSONObject response) throws JSONException {
				// A reply without the "share" object or its "share_count" makes getJSONObject or
				// getInt throw JSONException, and nothing is cached.
				int shared = response.getJSONObject("share").getInt("share_count");
				// The cache is bounded by clearing it entirely: when it already holds 1000 URLs,
				// all are dropped and the new one becomes the only entry.
				if (shareCountCache.size() >= 1000) {
					shareCountCache.clear();
				}
				shareCountCache.put(url, shared);
				callback.onSuccess(shared);
			}
		});
	}

}
