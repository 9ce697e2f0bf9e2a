/*
 * Base for issuing Volley requests with shared defaults. Each request method converts the Method
 * enum to Volley's integer and merges the caller's headers over a fresh map of default headers. It
 * then rewrites the URL through stubUrl and builds a request object that receives this instance as
 * its token refresher. Finally it passes that object to request, which applies the retry policy
 * and binds it through VolleyUi. The overloads differ only in body form: none, raw string, JSON
 * value, form fields, or multipart fields and files.
 */
package it.qualebex.network.rest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import it.qualebex.network.rest.multipart.FileData;
import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import requests.CoreJsonArrayRequest;
import requests.CoreJsonObjectRequest;

public abstract class CoreRest implements CoreActivity.OnRefreshToken {

    public final VolleyUi volleyUi;

    /**
     * Must return a new mutable map on each call, since every request method writes the caller's
     * headers into it; caller values replace defaults with the same key.
     */
    public Map<String, String> getDefaultHeaders(){
        return new HashMap<>();
    }
    public RetryPolicy getDefaultRetryPolicy() {
        // 2500 ms timeout with one retry. Volley grows the timeout by the multiplier, so the retry
        // waits 2500 + 2500 × 1 = 5000 ms.
        return new DefaultRetryPolicy(2500, 1, 1f);
    }

    public CoreRest(VolleyUi volleyUi){
        this.volleyUi = volleyUi;
    }

    /**
     * Returns whatever bindToRequest returns; the request methods ignore it.
     */
    public Request<?> request(Request<?> req){
        // The policy is set on every request here, so any policy set on the request beforehand is
        // replaced.
        req.setRetryPolicy(this.getDefaultRetryPolicy());
        return volleyUi.bindToRequest(req);
    }

    /**
     * With the system property qualebex.stubBaseUrl set (tests, the start command), an http(s) URL
     * goes to that stub backend, its host kept as the first path segment to tell the portals apart;
     * unset, or for a URL already on the stub, the URL is returned as is.
     */
    public static String stubUrl(String url) {
        String base = System.getProperty("qualebex.stubBaseUrl");
        // (?s) lets the pattern match across line breaks; non-http schemes such as file: fall
        // through unchanged.
        if (base == null || url == null || url.startsWith(base) || !url.matches("(?s)https?://.*")) return url;
        return base + "/" + url.replaceFirst("^https?://", "");
    }

    /**
     * Maps names onto Volley's Request.Method integer codes, which the request classes take.
     */
    public enum Method{
        GET(Request.Method.GET), POST(Request.Method.POST), PUT(Request.Method.PUT), HEAD(Request.Method.HEAD),
        PATCH(Request.Method.PATCH), TRACE(Request.Method.TRACE), DELETE(Request.Method.DELETE);

        /**
         * Static accessor because value is private; each request method calls it before building
         * the request.
         */
        public static int getValue(Method method){
            return method.value;
        }

        private final int value;

        Method(int value){
            this.value = value;
        }
    }

    public final void requestJSONObject(@NonNull Method method, @NonNull String url, @Nullable Map<String, String> headers, @NonNull CoreResponseListener<JSONObject> listener){
        int m = Method.getValue(method);
        Map<String, String> dh = getDefaultHeaders();
        // Caller headers are copied after the defaults, so a caller's Content-Type, for example,
        // overrides a default one.
        if(headers != null)
            dh.putAll(headers);
        // Null is cast to String to pick the request class's string-body constructor, meaning no
        // body.
        this.request(new CoreJsonObjectRequest(m, stubUrl(url), dh, (String)null, listener, this));
    }

    public final void requestJsonArray(@NonNull Method method, @NonNull String url, @Nullable Map<String, String> headers, @NonNull CoreResponseListener<JSONArray> listener){
        int m = Method.getValue(method);
        Map<String, String> dh = getDefaultHeaders();
        if(headers != null)
            dh.putAll(headers);
        this.request(new CoreJsonArrayRequest(m, stubUrl(url), dh, (String) null, listener, this));
    }

    public final void requestText(@NonNull Method method, @NonNull String url, @Nullable Map<String, String> headers, @NonNull CoreResponseListener<String> listener){
        int m = Method.getValue(method);
        Map<String, String> dh = getDefaultHeaders();
        if(headers != null)
            dh.putAll(headers);
        this.request(new CoreStringRequest(m, stubUrl(url), dh, (String) null, listener, this));
    }

    /**
     * A literal null body is ambiguous between this and the JSONObject overload and will not
     * compile; cast it, or use the overload without a body.
     */
    public final void requestJSONObject(@NonNull Method method, @NonNull String url, @Nullable Map<String, String> headers, @Nullable String body, @NonNull CoreResponseListener<JSONObject> listener){
        int m = Method.getValue(method);
        Map<String, String> dh = getDefaultHeaders();
        if(headers != null)
            dh.putAll(headers);
        this.request(new CoreJsonObjectRequest(m, stubUrl(url), dh, body, listener, this));
    }

    public final void requestJsonArray(@NonNull Method method, @NonNull String url, @Nullable Map<String, String> headers, @Nullable String body, @NonNull CoreResponseListener<JSONArray> listener){
        int m = Method.getValue(method);
        Map<String, String> dh = getDefaultHeaders();
        if(headers != null)
            dh.putAll(headers);
        this.request(new CoreJsonArrayRequest(m, stubUrl(url), dh, body, listener, this));
    }

    public final void requestText(@NonNull Method method, @NonNull String url, @Nullable Map<String, String> headers, @Nullable String body, @NonNull CoreResponseListener<String> listener){
        int m = Method.getValue(method);
        Map<String, String> dh = getDefaultHeaders();
        if(headers != null)
            dh.putAll(headers);
        this.request(new CoreStringRequest(m, stubUrl(url), dh, body, listener, this));
    }

    public final void requestJSONObject(@NonNull Method method, @NonNull String url, @Nullable Map<String, String> headers, @Nullable Map<String, String> sparams, @Nullable Map<String, FileData> fparams, @NonNull CoreResponseListener<JSONObject> listener){
        int m = Method.getValue(method);
        Map<String, String> dh = getDefaultHeaders();
        if(headers != null)
            dh.putAll(headers);
        // This request's error callback is the listener's onError, and its parse step may hand the
        // request back to this instance for a token refresh.
        this.request(new CoreJSONObjectMultipartRequest(m, stubUrl(url), dh, sparams, fparams, listener, this));
    }

    public final void requestJsonArray(@NonNull Method method, @NonNull String url, @Nullable Map<String, String> headers, @Nullable Map<String, String> sparams, @Nullable Map<String, FileData> fparams, @NonNull CoreResponseListener<JSONArray> listener){
        int m = Method.getValue(method);
        Map<String, String> dh = getDefaultHeaders();
        if(headers != null)
            dh.putAll(headers);
        this.request(new CoreJSONArrayMultipartRequest(m, stubUrl(url), dh, sparams, fparams, listener, this));
    }

    /**
     * Here sparams are sent as form fields of a plain string request, with no files.
     */
    public final void requestText(@NonNull Method method, @NonNull String url, @Nullable Map<String, String> headers, @Nullable Map<String, String> sparams, @NonNull CoreResponseListener<String> listener){
        int m = Method.getValue(method);
        Map<String, String> dh = getDefaultHeaders();
        if(headers != null)
            dh.putAll(headers);
        this.request(new CoreStringRequest(m, stubUrl(url), dh, sparams, listener, this));
    }

    public final void requestJSONObject(@NonNull Method method, @NonNull String url, @Nullable Map<String, String> headers, @Nullable JSONObject body, @NonNull CoreResponseListener<JSONObject> listener){
        int m = Method.getValue(method);
        Map<String, String> dh = getDefaultHeaders();
        if(headers != null)
            dh.putAll(headers);
        this.request(new CoreJsonObjectRequest(m, stubUrl(url), dh, body, listener, this));
    }

    /**
     * Same header and URL handling as every overload; only the body type picks which
     * CoreJsonArrayRequest constructor runs.
     */
    public final void requestJsonArray(@NonNull Method method, @NonNull String url, @Nullable Map<String, String> headers, @Nullable JSONArray body, @NonNull CoreResponseListener<JSONArray> listener){
        int m = Method.getValue(method);
        Map<String, String> dh = getDefaultHeaders();
        if(headers != null)
            dh.putAll(headers);
        this.request(new CoreJsonArrayRequest(m, stubUrl(url), dh, body, listener, this));
    }

    public final void requestText(@NonNull Method method, @NonNull String url, @Nullable Map<String, String> headers, @Nullable Map<String, String> sparams, @Nullable Map<String, FileData> fparams, @NonNull CoreResponseListener<String> listener){
        int m = Method.getValue(method);
        Map<String, String> dh = getDefaultHeaders();
        if(headers != null)
            dh.putAll(headers);
        // The field and file maps may be null; they are passed on without checks.
        this.request(new CoreStringMultipartRequest(m, stubUrl(url), dh, sparams, fparams, listener, this));
    }

}
