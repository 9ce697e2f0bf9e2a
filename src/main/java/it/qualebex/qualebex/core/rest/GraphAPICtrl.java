package it.qualebex.qualebex.core.rest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;

import util.StringConcat;

import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.rest.CoreRest;
import it.qualebex.network.uielements.VolleyUi;

import org.json.JSONObject;

/**
 * Class use to call remote Graph.facebook.com API
 */
public class GraphAPICtrl extends CoreRest {

    /**
     * Calls graph.facebook.com, which uses no app token, so the token hooks below do nothing.
     */
    public GraphAPICtrl(VolleyUi ui) {
        super(ui);
    }

    @Override
    public void onRefreshToken(@NonNull Request request) {
        //this method is not necessary
    }

    @Override
    public boolean isGuestTokenExpired(@Nullable JSONObject response) {
        // Always reports that the token has not expired, whatever the response.
        return false;
    }
    
    /**
     * method to retrieve share information from Graph.facebook.com API
     *
     * @param articleId             id to insert into the url request
     * @param responseListener      {@link CoreResponseListener<JSONObject>}
     */
    public void getShareFromGraph(@NonNull String articleId, @Nullable CoreResponseListener<JSONObject> responseListener) {
        // articleId is appended without URL encoding, so callers must pass a value that is already
        // safe inside a query string.
        String url = StringConcat.concat("http://graph.facebook.com/?id=", articleId);
        requestJSONObject(CoreRest.Method.GET, url, null, responseListener);
    }
}
