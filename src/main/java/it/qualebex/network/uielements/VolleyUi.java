/*
 * Contract that CoreActivity and CoreFragment implement, and that CoreController keeps, for
 * queuing and cancelling owned requests.
 */
package it.qualebex.network.uielements;

import android.content.Context;

import com.android.volley.Request;

/**
 * An owner of Volley requests: it queues them and cancels all of its own at once.
 */
public interface VolleyUi {
    Context getContext();
    Request<?> bindToRequest(Request<?> request);
    void cancelAllRequests();
}
