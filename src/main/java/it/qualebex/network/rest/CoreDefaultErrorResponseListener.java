/*
 * Base response listener that keeps one ParsedResponse only for reporting errors, so subclasses
 * implement just the success path. onError turns any Volley error into a single message string for
 * that ParsedResponse.
 */
package it.qualebex.network.rest;

import com.android.volley.VolleyError;

import it.qualebex.network.CoreController;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A CoreResponseListener whose errors go to the wrapped ParsedResponse, so a controller only has
 * to write onSuccess: either onSuccess(T), or, for a JSON object reply, onSuccess(JSONObject),
 * which is also what a listener written without a type argument overrides.
 */
public abstract class CoreDefaultErrorResponseListener<T> extends CoreResponseListener<T> {

    /**
     * Private, so that in the anonymous listeners a name such as callback or response still means
     * the enclosing method's variable.
     */
    private final CoreController.ParsedResponse<?> errorTarget;

    public CoreDefaultErrorResponseListener(CoreController.ParsedResponse<?> errorTarget) {
        this.errorTarget = errorTarget;
    }

    @Override
    public void onSuccess(T response) throws JSONException {
        // Casts to JSONObject and calls the overload below, which does nothing unless a subclass
        // overrides it.
        onSuccess((JSONObject) response);
    }

    public void onSuccess(JSONObject response) throws JSONException {
    }

    /**
     * Passes the error's message on; an error without one (a timeout, an HTTP error status) is
     * named by the description that its answer carries, or else by its status code or its kind.
     */
    @Override
    public void onError(VolleyError error) {
        String message = error.getMessage();
        // For a 404 whose body is a JSON object with description Not found, the message becomes
        // Not found. A body that is not JSON, or that lacks the key, leaves message null.
        if (message == null && error.networkResponse != null && error.networkResponse.data != null) {
            try {
                message = new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8)).optString("description", null);
            } catch (JSONException e) {
                // an answer without a description is named below
            }
        }
        if (message == null) {
            // Otherwise a 503 reply gives HTTP 503, and an error with no reply at all, such as a
            // TimeoutError, gives its class name.
            message = error.networkResponse != null
                    ? "HTTP " + error.networkResponse.statusCode
                    : error.getClass().getSimpleName();
        }
        errorTarget.onError(message);
    }
}
