/*
 * Manages a user's dislike and follow preferences through the REST API, passing getToken() on
 * every request. Each single-item method first records a history event through historyEvents and
 * then sends its request. On success it checks an optional success flag, updates the Dislike's
 * enabled state and returns that same object. Batch methods wrap each list item in a
 * MultipleCoreRequests.CtrlRequest that names a single-item method of this class by string, so
 * renaming those methods also means changing the strings. Fetch methods turn JSON arrays into new
 * Dislike objects.
 */
package it.qualebex.qualebex.core.controllers;

import app.callbacks2.MultipleRequestsResponseHandler;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DislikeCtrl extends UICtrl {
    /**
     * Shares the VolleyUi passed to this controller and records add and remove events by dislike
     * name.
     */
    public final HistoryEventsCtrl historyEvents;

    public DislikeCtrl(VolleyUi volley) {
        super(volley);
        this.historyEvents = new HistoryEventsCtrl(volley);
    }

    public void disableDislike(final Dislike dislike, final CoreController.ParsedResponse<Dislike> callback) {
        ContentId contentId = dislike.getContentId();
        // The history event is saved before the request is sent, so it is recorded even when the
        // server later rejects the change.
        historyEvents.saveRemoveDislike(dislike.getName());

        rest.removeDislike(
                contentId.getDomain(),
                contentId.getId(),
                dislike.getContentType(),
                dislike.getId(),
                dislike.getName(),
                dislike.getType(),
                getToken(),
                new CoreDefaultErrorResponseListener(callback) {
                    @Override
                    public void onSuccess(Object response) throws JSONException {
                        JSONObject jsonObject = (JSONObject) response;

                        // optBoolean defaults to true, so a response without a success field
                        // counts as success. Only an explicit false reports an error, and here the
                        // text is read from "message".
                        if (!jsonObject.optBoolean("success", true)) {
                            callback.onError(jsonObject.getString("message"));
                            return;
                        }

                        // The enabled state changes only after the server confirms, and the same
                        // Dislike instance is passed back to the caller.
                        dislike.setEnabled(false);
                        callback.onSuccess(dislike);
                    }
                });
    }

    public void enableDislike(final Dislike dislike, final CoreController.ParsedResponse<Dislike> callback) {
        ContentId contentId = dislike.getContentId();
        historyEvents.saveAddDislike(dislike.getName());

        rest.addDislike(
                contentId.getDomain(),
                contentId.getId(),
                dislike.getContentType(),
                dislike.getId(),
                dislike.getName(),
                dislike.getType(),
                getToken(),
                new CoreDefaultErrorResponseListener(callback) {
                    @Override
                    public void onSuccess(Object response) throws JSONException {
                        JSONObject jsonObject = (JSONObject) response;

                        // On failure the error text comes from "description", not "message" as in
                        // disableDislike. getString throws JSONException if the field is absent.
                        if (!jsonObject.optBoolean("success", true)) {
                            callback.onError(jsonObject.getString("description"));
                            return;
                        }

                        dislike.setEnabled(true);
                        callback.onSuccess(dislike);
                    }
                });
    }

    /**
     * Each item becomes a request that calls enableDislike by name. An empty list produces a
     * zero-length request array.
     */
    public void enableDislikePrefs(final List<Dislike> prefs, final CoreController.ParsedResponse<List<Boolean>> callback) {
        MultipleCoreRequests.CtrlRequest[] ctrlRequests = new MultipleCoreRequests.CtrlRequest[prefs.size()];

        for (int i = 0; i < prefs.size(); i++) {
            ctrlRequests[i] = new MultipleCoreRequests.CtrlRequest<>(this, "enableDislike", prefs.get(i));
        }

        new MultipleCoreRequests(ctrlRequests).start(new MultipleRequestsResponseHandler(ctrlRequests, callback, 0));
    }

    public void enableFollow(final Dislike dislike, final CoreController.ParsedResponse<Dislike> callback) {
        ContentId contentId = dislike.getContentId();
        // Following records the same add-dislike history event as enableDislike, not a separate
        // follow event.
        historyEvents.saveAddDislike(dislike.getName());

        rest.addFollow(
                contentId.getDomain(),
                contentId.getId(),
                dislike.getContentType(),
                dislike.getId(),
                dislike.getName(),
                dislike.getType(),
                getToken(),
                new CoreDefaultErrorResponseListener(callback) {
                    @Override
                    public void onSuccess(Object response) throws JSONException {
                        JSONObject jsonObject = (JSONObject) response;

                        if (!jsonObject.optBoolean("success", true)) {
                            callback.onError(jsonObject.getString("description"));
                            return;
                        }

                        dislike.setEnabled(true);
                        callback.onSuccess(dislike);
                    }
                });
    }

    /**
     * Same batching as enableDislikePrefs, but each request targets enableFollow.
     */
    public void enableFollowPrefs(final List<Dislike> prefs, final CoreController.ParsedResponse<List<Boolean>> callback) {
        MultipleCoreRequests.CtrlRequest[] ctrlRequests = new MultipleCoreRequests.CtrlRequest[prefs.size()];

        for (int i = 0; i < prefs.size(); i++) {
            ctrlRequests[i] = new MultipleCoreRequests.CtrlRequest<>(this, "enableFollow", prefs.get(i));
        }

        new MultipleCoreRequests(ctrlRequests).start(new MultipleRequestsResponseHandler(ctrlRequests, callback, 0));
    }

    /**
     * The editorial prefs response is a top-level JSONArray, unlike getDislikes, where the list
     * sits under "response". An empty array gives an empty list.
     */
    public void getDislikePrefs(final CoreController.ParsedResponse<List<Dislike>> callback) {
        rest.getEditorialPrefs(
                getToken(),
                new CoreDefaultErrorResponseListener(callback) {
                    @Override
                    public void onSuccess(Object response) throws JSONException {
                        JSONArray jsonArray = (JSONArray) response;
                        List<Dislike> prefs = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            prefs.add(new Dislike(jsonArray.getJSONObject(i)));
                        }

                        callback.onSuccess(prefs);
                    }
                }
        );
    }

    public void getDislikes(ContentId contentId, final CoreController.ParsedResponse<List<Dislike>> callback) {
        rest.getDislikes(
                contentId.getId(),
                contentId.getDomain(),
                getToken(),
                new CoreDefaultErrorResponseListener(callback) {
                    @Override
                    public void onSuccess(Object response) throws JSONException {
                        JSONObject object = (JSONObject) response;
                        List<Dislike> prefs = new ArrayList<>();
                        // getJSONArray throws JSONException when "response" is missing, so
                        // callback.onSuccess is not reached in that case.
                        JSONArray prefsJson = object.getJSONArray("response");

                        for (int i = 0; i < prefsJson.length(); i++) {
                            prefs.add(new Dislike(prefsJson.getJSONObject(i)));
                        }

                        callback.onSuccess(prefs);
                    }
                }
        );
    }

    public void getFollowPrefs(final CoreController.ParsedResponse<List<Dislike>> callback) {
        rest.getFollowPrefs(
                getToken(),
                new CoreDefaultErrorResponseListener(callback) {
                    @Override
                    public void onSuccess(Object response) throws JSONException {
                        JSONArray jsonArray = (JSONArray) response;
                        List<Dislike> prefs = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            prefs.add(new Dislike(jsonArray.getJSONObject(i)));
                        }

                        callback.onSuccess(prefs);
                    }
                }
        );
    }

    /**
     * Returns every dislike of the given user without filtering; the parsing matches getDislikes.
     */
    public void getUserDislikes(String userId, final CoreController.ParsedResponse<List<Dislike>> callback) {
        rest.getUserDislikes(
                getToken(),
                userId,
                new CoreDefaultErrorResponseListener(callback) {
                    @Override
                    public void onSuccess(Object response) throws JSONException {
                        JSONObject object = (JSONObject) response;
                        List<Dislike> clones = new ArrayList<>();
                        JSONArray dislikesJson = object.getJSONArray("response");

                        for (int i = 0; i < dislikesJson.length(); i++) {
                            clones.add(new Dislike(dislikesJson.getJSONObject(i)));
                        }

                        callback.onSuccess(clones);
                    }
                }
        );
    }

    /**
     * Same request as the unfiltered overload, but it keeps only entries whose data.type matches
     * type, ignoring case.
     */
    public void getUserDislikes(String userId, final String type, final CoreController.ParsedResponse<List<Dislike>> callback) {
        rest.getUserDislikes(
                getToken(),
                userId,
                new CoreDefaultErrorResponseListener(callback) {
                    @Override
                    public void onSuccess(Object response) throws JSONException {
                        JSONObject object = (JSONObject) response;
                        List<Dislike> clones = new ArrayList<>();
                        JSONArray dislikesJson = object.getJSONArray("response");

                        for (int i = 0; i < dislikesJson.length(); i++) {
                            // Entries that lack a "data" object are skipped entirely.
                            JSONObject jsonObject = dislikesJson.getJSONObject(i).optJSONObject("data");

                            if (jsonObject != null) {
                                String extractedType = jsonObject.optString("type", "");

                                // An empty data.type never matches. For example, the requested
                                // type "Event" keeps entries with "event". The channel check below
                                // requires the requested type "channel", so both checks cannot
                                // pass for the same entry and no entry is added twice.
                                if (!extractedType.isEmpty() && extractedType.equalsIgnoreCase(type))
                                    clones.add(new Dislike(dislikesJson.getJSONObject(i)));

                                // "channels" entries also match a requested "channel" type
                                if (!extractedType.isEmpty() && extractedType.equalsIgnoreCase("channels") && type.equalsIgnoreCase("channel"))
                                    clones.add(new Dislike(dislikesJson.getJSONObject(i)));
                            }
                        }

                        callback.onSuccess(clones);
                    }
                }
        );
    }

    /**
     * The current enabled flag chooses the direction: an enabled dislike is removed and a disabled
     * one is added. Each path flips the flag only on success.
     */
    public void toggleDislike(Dislike dislike, final CoreController.ParsedResponse<Dislike> callback) {
        if (dislike.isEnabled()) {
            disableDislike(dislike, callback);
            return;
        }

        enableDislike(dislike, callback);
    }

    /**
     * Batches toggleDislike per item, so each entry flips independently according to its own
     * enabled state.
     */
    public void toggleDislikes(final List<Dislike> prefs, final CoreController.ParsedResponse<List<Boolean>> callback) {
        MultipleCoreRequests.CtrlRequest[] ctrlRequests = new MultipleCoreRequests.CtrlRequest[prefs.size()];

        for (int i = 0; i < prefs.size(); i++) {
            ctrlRequests[i] = new MultipleCoreRequests.CtrlRequest<>(this, "toggleDislike", prefs.get(i));
        }

        new MultipleCoreRequests(ctrlRequests).start(new MultipleRequestsResponseHandler(ctrlRequests, callback, 0));
    }
}
