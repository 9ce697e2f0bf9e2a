/*
 * Activity base that owns a Volley queue for its own requests and declares the token-refresh hook
 * used by the REST request classes.
 */
package it.qualebex.network.uielements;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * Base of the activities. Requests are tagged with the activity, so cancelAllRequests cancels only
 * its own. The queue is made on the first request, and on destroy whatever is still pending is
 * cancelled and the queue stopped.
 */
public class CoreActivity extends AppCompatActivity implements VolleyUi {

    /**
     * Implemented by the REST clients: a reply that says the guest token expired hands the request
     * to onRefreshToken instead of its listener.
     */
    public interface OnRefreshToken {
        boolean isGuestTokenExpired(JSONObject response);
        void onRefreshToken(Request<?> request);
    }

    public RequestQueue requestQueue;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Request<?> bindToRequest(Request<?> request) {
        if (requestQueue == null) {
            // Built on the application context, so the queue's context is not this activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // The tag is the activity itself, which is what cancelAll(this) matches.
        request.setTag(this);
        requestQueue.add(request);
        return request;
    }

    @Override
    public void cancelAllRequests() {
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
            // Pending requests are cancelled before the queue stops. The field is then cleared, so
            // a later bindToRequest builds a new queue.
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}
