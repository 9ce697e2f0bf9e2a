/*
 * Volley request for endpoints that answer with a JSON array, with fixed headers, guest-token
 * expiry handling and response-header capture. The listener serves as the success listener and,
 * through listener::onError, as the error listener too, so every outcome reaches one
 * CoreResponseListener. Parsing runs on Volley's worker thread before delivery.
 */
package requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Request whose reply is a JSON array. The body is a raw string or a JSON array.
 */
public class CoreJsonArrayRequest extends JsonRequest<JSONArray> {

    public final Map<String, String> headers;
    public final CoreResponseListener<JSONArray> listener;
    public final CoreActivity.OnRefreshToken tokenRefresher;

    public CoreJsonArrayRequest(int method, String url, Map<String, String> headers, String body, CoreResponseListener<JSONArray> listener, CoreActivity.OnRefreshToken tokenRefresher) {
        super(method, url, body, listener, listener::onError);
        this.headers = headers;
        this.listener = listener;
        this.tokenRefresher = tokenRefresher;
    }

    public CoreJsonArrayRequest(int method, String url, Map<String, String> headers, JSONArray body, CoreResponseListener<JSONArray> listener, CoreActivity.OnRefreshToken tokenRefresher) {
        // The JSON array form turns the body into text and delegates, so a null body stays null
        // and no content is sent.
        this(method, url, headers, body != null ? body.toString() : null, listener, tokenRefresher);
    }

    @Override
    public Map<String, String> getHeaders() {
        // The map given at construction is returned on every call, unchanged.
        return headers;
    }

    @Override
    public Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and defaults to UTF-8 when none is
            // named.
            String data = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // The reply is an array, but errors such as the expired token come back as an object.
            Object json = new JSONTokener(data).nextValue();
            // tokenRefresher is read for every object reply, so it must be set.
            if (json instanceof JSONObject && tokenRefresher.isGuestTokenExpired((JSONObject) json)) {
                tokenRefresher.onRefreshToken(this);
                return Response.error(new ParseError(new Exception("LOGIN_ERROR")));
            }
            // Any other non-array value, such as a plain object or a string, fails with the raw
            // body text as the error message.
            if (!(json instanceof JSONArray)) {
                return Response.error(new ParseError(new Exception(data)));
            }
            // Response headers reach the listener only on success, before Volley delivers the
            // array.
            listener.setResHeaders(response.headers);
            return Response.success((JSONArray) json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
