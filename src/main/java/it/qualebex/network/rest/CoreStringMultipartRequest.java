/*
 * Multipart upload request that decodes its reply as text, checks it for an expired guest token,
 * and delivers the text to a CoreResponseListener. Volley errors go to the same listener's
 * onError.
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
import org.json.JSONTokener;

/**
 * Multipart upload whose reply is delivered as text.
 */
public class CoreStringMultipartRequest extends MultipartRequest {

    public final CoreResponseListener<String> listener;
    public final CoreActivity.OnRefreshToken tokenRefresher;

    public CoreStringMultipartRequest(int method, String url, Map<String,String> headers, Map<String, String> stringParams, Map<String, FileData> fileParams, CoreResponseListener<String> listener, CoreActivity.OnRefreshToken tokenRefresher) {
        // listener::onError is the Volley error listener, so network failures and the LOGIN_ERROR
        // result below both end up in onError.
        super(method, url, headers, stringParams, fileParams, listener::onError, tokenRefresher);
        this.listener = listener;
        this.tokenRefresher = tokenRefresher;
    }

    @Override
    public void deliverResponse(NetworkResponse response){
        // Runs only after parseNetworkResponse returned a success; the raw reply bytes are turned
        // into a String.
        listener.onResponse(new String(response.data));
    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response){
        try {
            // The charset comes from the Content-Type header, with utf-8 used when none is named.
            String data = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // Only a reply that is a JSON object can carry the expired-token code.
            Object json = null;
            try {
                json = new JSONTokener(data).nextValue();
            } catch (JSONException e) {
                // Not JSON.
            }
            if(json instanceof JSONObject && tokenRefresher.isGuestTokenExpired((JSONObject) json)){
                // The request is handed to the refresher and this attempt ends as a ParseError, so
                // the listener sees an error instead of the reply.
                tokenRefresher.onRefreshToken(this);
                return Response.error(new ParseError(new Exception("LOGIN_ERROR")));
            }
            // Headers are passed on before the success is returned, so they are available by the
            // time deliverResponse runs.
            listener.setResHeaders(response.headers);
            return super.parseNetworkResponse(response);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
