/*
 * Multipart upload whose reply is expected to be a JSON array. parseNetworkResponse runs first and
 * checks whether the body is an object that signals an expired guest token. If so, it hands this
 * request to the token refresher and fails it; otherwise it records the headers on the listener
 * and lets the parent parse. deliverResponse then turns the body into a JSONArray for the
 * listener. Failures go to the listener's onError, which is also the parent's error callback.
 */
package it.qualebex.network.rest;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import it.qualebex.network.rest.multipart.FileData;
import it.qualebex.network.rest.multipart.MultipartRequest;
import it.qualebex.network.uielements.CoreActivity;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CoreJSONArrayMultipartRequest extends MultipartRequest {

    public final CoreResponseListener<JSONArray> listener;
    public final CoreActivity.OnRefreshToken tokenRefresher;

    public CoreJSONArrayMultipartRequest(int method, String url, Map<String,String> headers, Map<String, String> stringParams, Map<String, FileData> fileParams, CoreResponseListener<JSONArray> listener, CoreActivity.OnRefreshToken tokenRefresher) {
        super(method, url, headers, stringParams, fileParams, listener::onError, tokenRefresher);
        this.listener = listener;
        this.tokenRefresher = tokenRefresher;
    }

    @Override
    public void deliverResponse(NetworkResponse response){
        try {
            // An object body that was not an expired-token reply, such as {"error":1}, fails
            // JSONArray parsing here and reaches onError as a ParseError.
            listener.onResponse(new JSONArray(new String(response.data)));
        } catch (JSONException e) {
            listener.onError(new ParseError(e));
        }
    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response){
        try {
            String data = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            //probably the data is JSONArray but if there are errors then are probably returned in an object
            Object json = new JSONTokener(data).nextValue();
            // nextValue throws JSONException on an empty body, which ends up below as a
            // ParseError.
            if(json instanceof JSONObject && tokenRefresher.isGuestTokenExpired((JSONObject) json)){
                tokenRefresher.onRefreshToken(this);
                return Response.error(new ParseError(new Exception("LOGIN_ERROR")));
            }
            else {
                listener.setResHeaders(response.headers);
                return super.parseNetworkResponse(response);
            }
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
