/*
 * Base service that implements VolleyUi with a Volley request queue created on first use. Requests
 * are tagged with a tag that differs from CoreJobService's, and cancelAllRequests cancels
 * everything under it.
 */
package it.qualebex.qualebex.service;

import android.content.Context;

import androidx.core.app.JobIntentService;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import it.qualebex.network.uielements.VolleyUi;

public abstract class CoreService extends JobIntentService implements VolleyUi {

    public RequestQueue requestQueue;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Request<?> bindToRequest(Request<?> request) {
        // Until the first request is bound the queue stays null, which is why cancelAllRequests
        // checks for it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        request.setTag("CORE_SERVICE");
        requestQueue.add(request);
        return request;
    }

    @Override
    public void cancelAllRequests() {
        if (requestQueue != null) {
            requestQueue.cancelAll("CORE_SERVICE");
        }
    }
}
