/*
 * Volley listener that routes a typed reply to onSuccess and turns any JSONException it throws
 * into a VolleyError for onError. It also keeps the response headers set by the request.
 */
package it.qualebex.network.rest;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;

public abstract class CoreResponseListener<T> implements Response.Listener<T> {

	/**
	 * Null until a request calls setResHeaders while parsing.
	 */
	public Map<String, String> resultHeaders;

	public abstract void onSuccess(T response) throws JSONException;
	public abstract void onError(VolleyError error);

	@Override
	public final void onResponse(T response){
		try{
			onSuccess(response);
		}catch (JSONException e) {
			onError(new VolleyError("JSON Exception error", e));
		}
	}

	public void setResHeaders(Map<String, String> headers){
		this.resultHeaders = headers;
	}

	public Map<String, String> getResultHeaders(){
		return resultHeaders;
	}
}
