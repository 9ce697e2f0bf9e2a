/*
 * Fragment base with its own lazily built Volley queue. VolleyUi.getContext is satisfied by
 * Fragment's own getContext, which returns null while the fragment is detached.
 */
package it.qualebex.network.uielements;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Base of the fragments. Requests are tagged with the fragment, so cancelAllRequests cancels only
 * its own. The queue is made on the first request, and on destroy whatever is still pending is
 * cancelled and the queue stopped.
 */
public class CoreFragment extends Fragment implements VolleyUi {

    public RequestQueue requestQueue;

    @Override
    public Request<?> bindToRequest(Request<?> request) {
        if (requestQueue == null) {
            // requireContext throws when the fragment is not attached, so requests can only be
            // bound while it is attached.
            requestQueue = Volley.newRequestQueue(requireContext().getApplicationContext());
        }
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
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
            requestQueue.stop();
            // Cleared so that a request bound after destroy gets a fresh queue.
            requestQueue = null;
        }
        super.onDestroy();
    }
}
