/*
 * Reads and changes the user's likes and per-domain reactions through the REST layer, passing the
 * token from getToken on every call. The list fetches turn the "response" array into Like models.
 * fetchIds groups ContentIds by domain and runs one getLikes per domain through
 * MultipleCoreRequests, then gathers the lists with ListResultsCollector. The reaction calls check
 * a "success" flag and turn a false flag into an error that carries "description". The like calls
 * rely on CoreDefaultErrorResponseListener and then return "description" or flip the enabled flag
 * on a Like.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import app.callbacks2.ListResultsCollector;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeCtrl extends UICtrl {

    public LikeCtrl(VolleyUi view) {
        super(view);
    }

    public void getUserLikes(int page, final CoreController.ParsedResponse<List<Like>> callback) {
        // Every element of "response" becomes one Like; an empty array gives an empty list.
        rest.getLikes(Integer.valueOf(page), getToken(), new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                ArrayList<Like> likeList = new ArrayList<>();
                JSONArray array = response.getJSONArray("response");
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject obj = array.getJSONObject(i);
                    Like likeItem = new Like(obj);
                    likeList.add(likeItem);
                }
                callback.onSuccess(likeList);
            }
        });
    }

    /**
     * Worked grouping: a@x, b@y, c@x gives {x:[a,c], y:[b]} and domainList [x, y], so two requests
     * are made. domainList keeps first-seen order, which the requests array follows.
     */
    public void fetchIds(List<ContentId> ids, CoreController.ParsedResponse<List<Like>> callback) {
        HashMap<String, ArrayList<String>> multiDomainIds = new HashMap<>();
        ArrayList<String> domainList = new ArrayList<>();
        for (ContentId id : ids) {
            if (!multiDomainIds.containsKey(id.getDomain())) {
                multiDomainIds.put(id.getDomain(), new ArrayList<>());
                domainList.add(id.getDomain());
            }
            ArrayList<String> domainIds = multiDomainIds.get(id.getDomain());
            if (domainIds != null) {
                domainIds.add(id.getId());
            }
        }
        MultipleCoreRequests.CtrlRequest[] requests = new MultipleCoreRequests.CtrlRequest[domainList.size()];
        for (int i = 0; i < domainList.size(); ++i) {
            // The request names getLikes by string and passes the domain and its id list as
            // arguments, so this literal must track that method's name.
            requests[i] = new MultipleCoreRequests.CtrlRequest(this, "getLikes", new Object[]{domainList.get(i), multiDomainIds.get(domainList.get(i))});
        }
        MultipleCoreRequests mcr = new MultipleCoreRequests(requests);
        mcr.start(new ListResultsCollector(requests, callback));
    }

    public void getLikes(final String domain, final ArrayList<String> ids, final CoreController.ParsedResponse<ArrayList<Like>> callback) {
        rest.getLikes(ids, domain, getToken(), new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                ArrayList<Like> likeList = new ArrayList<>();
                JSONArray array = response.getJSONArray("response");
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject obj = array.getJSONObject(i);
                    // Likes are matched to ids by position: element i is paired with ids.get(i).
                    // The reply must follow request order, and more elements than ids throws
                    // IndexOutOfBoundsException.
                    ContentId id = new ContentId(ids.get(i), domain);
                    Like likeItem = new Like(id, obj);
                    likeList.add(likeItem);
                }
                callback.onSuccess(likeList);
            }
        });
    }

    public void getReaction(String domain, final CoreController.ParsedResponse<Reaction> callback) {
        rest.getReaction(getToken(), domain, new CoreResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                // optBoolean gives false when "success" is missing, and that case reports the
                // "description" text, or "" when absent.
                if (response.optBoolean("success")) {
                    JSONObject responseObj = response.getJSONObject("response");
                    callback.onSuccess(new Reaction(responseObj));
                } else {
                    callback.onError(response.optString("description", ""));
                }
            }

            @Override
            public void onError(VolleyError response) {
                callback.onError(response.getMessage());
            }
        });
    }

    public void addItemReaction(String domain, final CoreResponseListener<String> callback) {
        // A JSONObject reply is adapted to the caller's String listener. A false "success" becomes
        // a VolleyError that carries the description, so both refusals and transport failures
        // arrive at onError.
        rest.addItemReaction(getToken(), domain, new CoreResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                if (response.optBoolean("success")) {
                    callback.onSuccess(response.optString("description", ""));
                } else {
                    callback.onError(new VolleyError(response.optString("description", "")));
                }
            }

            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    public void removeItemReaction(String domain, final CoreResponseListener<String> callback) {
        // Same adaptation as addItemReaction, for the removal endpoint.
        rest.removeItemReaction(getToken(), domain, new CoreResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                if (response.optBoolean("success")) {
                    callback.onSuccess(response.optString("description", ""));
                } else {
                    callback.onError(new VolleyError(response.optString("description", "")));
                }
            }

            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    public void addLike(String id, String domain, final CoreController.ParsedResponse<String> callback) {
        rest.addLike(id, domain, getToken(), new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject response) {
                // No "success" flag is checked here, unlike the reaction calls; any reply that
                // reaches onSuccess is passed on as its description text.
                callback.onSuccess(response.optString("description", ""));
            }
        });
    }

    public void removeLike(String id, String domain, final CoreController.ParsedResponse<String> callback) {
        rest.removeLike(id, domain, getToken(), new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject response) {
                callback.onSuccess(response.optString("description", ""));
            }
        });
    }

    public void addLike(final Like like, final CoreController.ParsedResponse<Like> callback) {
        rest.addLike(like.getId().getId(), like.getId().getDomain(), getToken(), new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject response) {
                // The caller's own Like instance is changed, and only after the server accepts;
                // the same object is then returned.
                like.setEnabled(true);
                callback.onSuccess(like);
            }
        });
    }

    public void removeLike(final Like like, final CoreController.ParsedResponse<Like> callback) {
        rest.removeLike(like.getId().getId(), like.getId().getDomain(), getToken(), new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject response) {
                // Mirrors addLike: the enabled flag is cleared on the caller's Like only after a
                // successful reply.
                like.setEnabled(false);
                callback.onSuccess(like);
            }
        });
    }

    public void fetchId(final ContentId domainId, final CoreController.ParsedResponse<Like> callback) {
        rest.getLike(domainId.getId(), domainId.getDomain(), getToken(), new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                JSONObject responseObj = jsonObject.getJSONObject("response");
                // The Like is built from the "response" object and paired with the requested
                // ContentId, since the id is not read from the reply.
                callback.onSuccess(new Like(domainId, responseObj));
            }
        });
    }
}
