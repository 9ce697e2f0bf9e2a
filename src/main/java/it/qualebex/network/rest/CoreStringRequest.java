/*
 * Volley string request with custom headers and either a raw text body or form parameters. The two
 * public constructors share a private one, so at most one of body and params is set. Replies are
 * decoded by their charset, checked for an expired guest token, and passed as text to the
 * CoreResponseListener, whose onError also receives the errors.
 */
package it.qualebex.network.rest;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import it.qualebex.network.uielements.CoreActivity;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Request whose reply is delivered as text. The body is either a raw string or form fields.
 */
public class CoreStringRequest extends StringRequest {

    public final Map<String, String> headers;
    public final String body;
    public final Map<String, String> params;
    public final CoreResponseListener<String> listener;
    public final CoreActivity.OnRefreshToken tokenRefresher;

    public CoreStringRequest(int method, String url, Map<String, String> headers, String body, CoreResponseListener<String> listener, CoreActivity.OnRefreshToken tokenRefresher) {
        this(method, url, headers, body, null, listener, tokenRefresher);
    }

    public CoreStringRequest(int method, String url, Map<String, String> headers, Map<String, String> params, CoreResponseListener<String> listener, CoreActivity.OnRefreshToken tokenRefresher) {
        this(method, url, headers, null, params, listener, tokenRefresher);
    }

    /**
     * Only the public constructors call this, each passing null for the body form it does not use.
     */
    private CoreStringRequest(int method, String url, Map<String, String> headers, String body, Map<String, String> params, CoreResponseListener<String> listener, CoreActivity.OnRefreshToken tokenRefresher) {
        // The listener serves as both the success listener and the error listener.
        super(method, url, listener, listener::onError);
        this.headers = headers;
        this.body = body;
        this.params = params;
        this.listener = listener;
        this.tokenRefresher = tokenRefresher;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returned as given, so the caller's map is the exact header set that is sent.
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Null for a raw-body request; Volley's default body builder then has no fields to encode.
        return params;
    }

    /**
     * A raw string body is sent as UTF-8; without one, the form fields are encoded by Volley.
     */
    @Override
    public byte[] getBody() {
        if (body != null) {
            return body.getBytes(StandardCharsets.UTF_8);
        }
        try {
            // With null or empty params Volley returns null, so the request goes out without a
            // body.
            return super.getBody();
        } catch (com.android.volley.AuthFailureError e) {
            // An AuthFailureError while building the form body also results in no body being sent.
            return null;
        }
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String data = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // Only a reply that is a JSON object can carry the expired-token code; any other text
            // (or an empty HEAD reply) is delivered as it is.
            Object json = null;
            try {
                // nextValue gives a JSONObject only for text that starts with an opening brace.
                // Plain text comes back as a String, and empty text throws.
                json = new JSONTokener(data).nextValue();
            } catch (JSONException e) {
                // Not JSON.
            }
            if (json instanceof JSONObject && tokenRefresher.isGuestTokenExpired((JSONObject) json)) {
                tokenRefresher.onRefreshToken(this);
                // The request goes to the refresher, and the listener gets a ParseError with the
                // message LOGIN_ERROR instead of the reply.
                return Response.error(new ParseError(new Exception("LOGIN_ERROR")));
            }
            listener.setResHeaders(response.headers);
            // Cache headers are parsed from the reply, so Volley's caching rules apply to the
            // decoded text.
            return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
