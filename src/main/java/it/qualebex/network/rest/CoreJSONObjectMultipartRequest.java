/*
 * Multipart upload whose reply must be a JSON object. parseNetworkResponse decodes the body with
 * the header charset, or UTF-8 if there is none. If the token refresher says the guest token
 * expired, it passes this request to the refresher and fails with a LOGIN_ERROR ParseError;
 * otherwise the headers go to the listener and the parent parses. deliverResponse then builds the
 * JSONObject for the listener.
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

import org.json.JSONException;
import org.json.JSONObject;

public class CoreJSONObjectMultipartRequest extends MultipartRequest {

    public final CoreResponseListener<JSONObject> listener;
    public final CoreActivity.OnRefreshToken tokenRefresher;

    public CoreJSONObjectMultipartRequest(int method, String url, Map<String,String> headers, Map<String, String> stringParams, Map<String, FileData> fileParams, CoreResponseListener<JSONObject> listener, CoreActivity.OnRefreshToken tokenRefresher) {
        // The listener's onError doubles as the parent's error callback, so network errors and
        // parse errors reach the same place.
        super(method, url, headers, stringParams, fileParams, listener::onError, tokenRefresher);
        this.listener = listener;
        this.tokenRefresher = tokenRefresher;
    }

    @Override
    public void deliverResponse(NetworkResponse response){
        try {
            listener.onResponse(new JSONObject(new String(response.data)));
        } catch (JSONException e) {
            listener.onError(new ParseError(e));
        }
    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response){
        try {
            String data = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // Unlike the array variant, any non-object body, such as an array or empty text,
            // throws JSONException here and fails the request before the parent sees it.
            JSONObject jsonObject = new JSONObject(data);
            if(tokenRefresher.isGuestTokenExpired(jsonObject)){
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
