/*
 * Volley request for endpoints that answer with a JSON object. It mirrors the array request, but
 * parses the body straight into a JSONObject. The same CoreResponseListener is both the success
 * listener and the error listener. tokenRefresher is consulted on every parsed reply, so it must
 * not be null.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request whose reply is a JSON object. The body is a raw string or a JSON object.
 */
public class CoreJsonObjectRequest extends JsonRequest<JSONObject> {

    public final Map<String, String> headers;
    public final CoreResponseListener<JSONObject> listener;
    public final CoreActivity.OnRefreshToken tokenRefresher;

    public CoreJsonObjectRequest(int method, String url, Map<String, String> headers, String body, CoreResponseListener<JSONObject> listener, CoreActivity.OnRefreshToken tokenRefresher) {
        super(method, url, body, listener, listener::onError);
        this.headers = headers;
        this.listener = listener;
        this.tokenRefresher = tokenRefresher;
    }

    public CoreJsonObjectRequest(int method, String url, Map<String, String> headers, JSONObject body, CoreResponseListener<JSONObject> listener, CoreActivity.OnRefreshToken tokenRefresher) {
        // A null JSON body becomes a null string, so the request is sent without content.
        this(method, url, headers, body != null ? body.toString() : null, listener, tokenRefresher);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String data = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // A body that is not a JSON object, including an array or an empty reply, throws
            // JSONException and ends as a ParseError.
            JSONObject jsonObject = new JSONObject(data);
            // An expired guest token hands this request to the refresher and fails this attempt
            // with "LOGIN_ERROR", without storing headers.
            if (tokenRefresher.isGuestTokenExpired(jsonObject)) {
                tokenRefresher.onRefreshToken(this);
                return Response.error(new ParseError(new Exception("LOGIN_ERROR")));
            }
            listener.setResHeaders(response.headers);
            // The cache entry is built from the reply headers, so Volley's caching follows what
            // the server sent.
            return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
