// Stand-in for the Outbrain SDK (com.outbrain.outbrainsdk, not served): one fetch, run on a
// background thread. It asks the stub backend for the page's recommendations and answers on the
// main thread through the app's outbrain/*Notifier runnables: c is the recommendations listener,
// d the paged-fetch listener and e tells a paged fetch, which the app never starts.
package com.outbrain.OBSDK.FetchRecommendations;

import android.os.Handler;
import android.os.Looper;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import outbrain.ExceptionFailureNotifier;
import outbrain.MessageFailureNotifier;
import outbrain.RecommendationsSuccessNotifier;

/**
 * Unlike the real SDK, which asks Outbrain's servers, run fetches the page's recommendations from
 * the backend named by the qualebex.stubBaseUrl system property, under a path built from the
 * request page's host. If that property is missing, the reply is not 200 or its JSON is bad, run
 * posts a failure notifier to the main thread.
 */
public class FetchRecommendationsHandler implements Runnable {

    public final RecommendationsListener c;
    public final MultivacListener d = null;
    public final boolean e = false;
    private final OBRequest request;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FetchRecommendationsHandler(OBRequest request, RecommendationsListener listener) {
        this.request = request;
        this.c = listener;
    }

    @Override
    public void run() {
        String base = System.getProperty("qualebex.stubBaseUrl");
        if (base == null) {
            mainHandler.post(new MessageFailureNotifier(this, "No recommendations backend is set"));
            return;
        }
        try {
            URL url = new URL(base + "/" + new URL(request.url).getHost()
                    + "/~shared/do/api/mobile-app/outbrain/recommendations?widget_id="
                    + URLEncoder.encode(request.widgetId, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                if (connection.getResponseCode() != 200) {
                    mainHandler.post(new MessageFailureNotifier(this, "Recommendations failed: HTTP " + connection.getResponseCode()));
                    return;
                }
                JSONArray items = new JSONObject(read(connection.getInputStream())).getJSONArray("recommendations");
                ArrayList<OBRecommendation> recommendations = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    recommendations.add(new OBRecommendation(items.getJSONObject(i)));
                }
                mainHandler.post(new RecommendationsSuccessNotifier(this, new OBRecommendationsResponse(recommendations)));
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException ex) {
            mainHandler.post(new ExceptionFailureNotifier(this, ex));
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
