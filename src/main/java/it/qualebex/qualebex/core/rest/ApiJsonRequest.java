/*
 * Volley request that turns a response body into a JSONObject and treats a body whose success
 * field reads false as a failure. On success, parseNetworkResponse passes the response headers to
 * the given store and then returns the object with a cache entry built from those headers. The
 * store therefore only sees headers of accepted responses.
 */
package it.qualebex.qualebex.core.rest;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiJsonRequest extends Request {

    public final APICtrl.ResponseHeaderStore controller;

    public ApiJsonRequest(APICtrl.ResponseHeaderStore controller, int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
        this.controller = controller;
    }

    @Override
    public void deliverResponse(Object response) {

    }

    @Override
    public int compareTo(Object o) {
        return 0;
    }

    @Override
    public Response parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and falls back to utf-8 when none is
            // given.
            String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            JSONObject object = new JSONObject(parsed);
            String success = object.optString("success");
            String description = object.optString("description");

            // optString yields an empty string for a missing field, so only an explicit false, in
            // any letter case, fails the request, with the description as the error message.
            if (success.equalsIgnoreCase("false")) {
                return Response.error(new ParseError(new Exception(description)));
            }

            controller.setResHeaders(response.headers);
            return Response.success(new JSONObject(parsed), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
