// Stand-in for the Outbrain SDK (com.outbrain.outbrainsdk, not served; an ad service, not rebuilt):
// recommendations are fetched from the stub backend's contents (system property
// qualebex.stubBaseUrl) and answered on the main thread through the app's listener; without a
// backend the fetch fails. A recommendation's URL is its item's page.
package com.outbrain.OBSDK;

import android.util.Log;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.FetchRecommendations.FetchRecommendationsHandler;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;
import com.outbrain.OBSDK.Viewability.OBTextView;

public class Outbrain {

    public static void fetchRecommendations(OBRequest request, RecommendationsListener listener) {
        new Thread(new FetchRecommendationsHandler(request, listener), "outbrain-fetch").start();
    }

    /** Viewability of the disclosure text is not measured by the stand-in; the registration is logged. */
    public static void registerOBTextView(OBTextView textView, String widgetId, String url) {
        Log.i("Outbrain", "text view registered for widget " + widgetId + " on " + url);
    }

    public static String getUrl(OBRecommendation recommendation) {
        return recommendation.url;
    }
}
