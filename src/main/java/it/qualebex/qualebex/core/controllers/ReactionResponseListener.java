package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Attaches the parsed reaction to holder.item and returns that item through holder.callback.
 */
public class ReactionResponseListener extends CoreResponseListener {

    public final FeedCtrl.ReactionListener holder;

    @Override
    public void onSuccess(Object data) throws JSONException {
        JSONObject jData = (JSONObject) data;
        boolean success = jData.optBoolean("success");
        if (success) {
            JSONObject jResponse;
            jResponse = jData.getJSONObject("response");
            // Runs once for each key of the response object. Each pass builds a Reaction from the
            // whole object and sets it again, so the last pass decides the result.
            for (int i = 0; i < jResponse.length(); ++i) {
                Reaction reaction = new Reaction(jResponse);
                holder.item.setReaction(reaction);
            }
        }
        // Called even when success is not true, with the item unchanged.
        holder.callback.onSuccess(holder.item);
    }

    public ReactionResponseListener(FeedCtrl.ReactionListener reactionListener) {
        super();
        this.holder = reactionListener;
    }

    @Override
    public void onError(VolleyError error) {
//        HANDLE THE ERROR
        holder.callback.onError(error);
    }
}
