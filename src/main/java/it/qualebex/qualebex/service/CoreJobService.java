/*
 * Background job base that implements VolleyUi with a Volley request queue created on first use.
 * Every request passed to bindToRequest gets one shared tag, so cancelAllRequests drops them
 * together.
 */
package it.qualebex.qualebex.service;

import android.content.Context;

import androidx.core.app.JobIntentService;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import it.qualebex.network.uielements.VolleyUi;

public abstract class CoreJobService extends JobIntentService implements VolleyUi {

    public RequestQueue requestQueue;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Request<?> bindToRequest(Request<?> request) {
        // The queue is created on the first request, so calling cancelAllRequests before any
        // request does nothing.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        request.setTag("JOB_CORE_SERVICE");
        requestQueue.add(request);
        return request;
    }

    @Override
    public void cancelAllRequests() {
        if (requestQueue != null) {
            requestQueue.cancelAll("JOB_CORE_SERVICE");
        }
    }
}
