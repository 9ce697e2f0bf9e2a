/*
 * Wraps the feed, subscription, wizard, reaction, report and messaging requests of the inherited
 * rest client, most of them sent with the value from getToken() and answered through an anonymous
 * listener. The usual path checks the response's "success" flag, turns the "response" array into
 * FeedModel, User, SubscriptionOption or String lists, and hands the result on, while a false flag
 * mostly becomes an error carrying the "description" text. Callers use one of two callback styles:
 * CoreResponseListener receives VolleyError objects, and ParsedResponse receives plain strings,
 * with a resource text used when a network error has no message. The zone searches and profile
 * reactions chain a second asynchronous step through the listener types declared at the top.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static it.qualebex.qualebex.dataModels.FeedModel.FeedType.AREA;
import static it.qualebex.qualebex.dataModels.FeedModel.FeedType.TAG;
import static it.qualebex.qualebex.dataModels.FeedModel.FeedType.ZONE;

public class FeedCtrl extends DislikeCtrl {

	/**
	 * Kept so onFollowSubscription can reach the application object for analytics; it is read from
	 * the VolleyUi once, in the constructor.
	 */
	public final Context context;

	public FeedCtrl(VolleyUi qualeBex) {
		super(qualeBex);
		this.context = qualeBex.getContext();
	}

	/**
	 * Listener of subscriptionSearch; FeedLoadResponseListener reports its errors to callback.
	 */
	public abstract static class FeedLoadListener extends CoreResponseListener<JSONObject> {
		public final ParsedResponse<List<FeedModel>> callback;

		public FeedLoadListener(ParsedResponse<List<FeedModel>> callback) {
			this.callback = callback;
		}
	}

	/**
	 * Listener of subscriptionWizardSearch; FeedRefreshResponseListener reports its errors to
	 * callback.
	 */
	public abstract static class FeedRefreshListener extends CoreResponseListener<JSONObject> {
		public final ParsedResponse<List<FeedModel>> callback;

		public FeedRefreshListener(ParsedResponse<List<FeedModel>> callback) {
			this.callback = callback;
		}
	}

	/**
	 * Token callback of getProfileItemsReaction; ReactionResponseListener sets the reaction on
	 * item and hands it to callback.
	 */
	public abstract static class ReactionListener implements ParsedResponse<String> {
		public final FeedModel item;
		public final CoreResponseListener<FeedModel> callback;

		public ReactionListener(FeedModel item, CoreResponseListener<FeedModel> callback) {
			this.item = item;
			this.callback = callback;
		}
	}
	
	/**
	 * elimina dal wizard sottoscrizioni il feed che viene passata
	 * @param elementId
	 * @param listener
	 */
	public void addIgnoreUserList(String elementId, final CoreResponseListener<String> listener) {
		rest.addIgnoreUserList(getToken(), elementId, new CoreResponseListener<JSONObject>() {
			@Override
		    public void onSuccess(JSONObject response) throws JSONException {
		    	// The listener is called only when "success" is true; a false or missing flag never
		    	// reaches it.
		    	if(response.optBoolean("success")){
		    		listener.onSuccess("SUCCESS");
		    	}
		    }

			@Override
			public void onError(VolleyError error) {
				listener.onError(error);
			}
		});
	}
	
	/**
	 * invia al server quando viene terminato il wizard sottoscrizioni
	 * @param listener
	 */
	public void completeSubscriptionWizard(final CoreResponseListener<Boolean> listener) {
		rest.completeSubscriptionWizard(getToken(), new CoreResponseListener<JSONObject>() {
			@Override
		    public void onSuccess(JSONObject response) throws JSONException {
		    	// A false flag arrives as onSuccess(false) rather than onError, and a missing flag
		    	// also reads as false, so callers must test the value itself.
		    	listener.onSuccess(response.optBoolean("success"));
		    }

			@Override
			public void onError(VolleyError error) {
				listener.onError(error);
			}
		});
	}
	
	public void deleteUserItem(String idItem, final ParsedResponse<JSONObject> callback) {
		// Both methods of the default-error base are overridden here, and onError does not call
		// super, so every outcome is routed by the code below.
		rest.deleteUserItem(getToken(), idItem, new CoreDefaultErrorResponseListener<JSONObject>(callback) {
			@Override
			public void onSuccess(JSONObject response) {
				if (response.optBoolean("success")) {
					callback.onSuccess(response);
				} else {
					// A refusal without a description reaches callback as an empty string.
					callback.onError(response.optString("description", ""));
				}
			}
			
			@Override
			public void onError(VolleyError error) {
				// A VolleyError without a message is replaced by the localized error_loading text,
				// so callback gets readable text either way.
				if(error.getMessage() == null){
	        		callback.onError(getView().getContext().getString(R.string.error_loading));
	        	} else {
	        		callback.onError(error.getMessage());
	        	}
	        }
		});
	}
	
	/**
	 * scarica i consigli per i discussion titles
	 */
	public void getDiscussionSuggested(final ParsedResponse<ArrayList<String>> callback) {
		// The empty string and the TAG type name fill the two arguments that
		// getSubscriptionSuggested below fills with feedType and token; only the titles of the
		// results are kept.
		rest.getSubscriptionSuggested(getToken(), "", FeedModel.getFeedType(TAG), new CoreResponseListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) throws JSONException {
				// With a false flag the callback is not called at all, neither onSuccess nor
				// onError.
				if (response.optBoolean("success")) {
					ArrayList<String> suggested = new ArrayList<String>();
					JSONArray array = response.getJSONArray("response");
					for (int i = 0; i < array.length(); i++) {
						FeedModel feed = new FeedModel(array.getJSONObject(i));
						suggested.add(feed.getTitle());
					}
					callback.onSuccess(suggested);
				}
			}
			
			@Override
			public void onError(VolleyError error) {
				if(error.getMessage() != null){
					callback.onError(error.getMessage());
				} else {
					callback.onError(getView().getContext().getString(R.string.server_error));
				}
			}
		});
	}
	
	/**
	 * scarica la lista utenti da ignorare nel wizard
	 * @param listener
	 */
	public void getIgnoreUserList(final CoreResponseListener<List<User>> listener) {
		rest.getIgnoreUserList(getToken(), new CoreResponseListener<JSONObject>() {
			@Override
		    public void onSuccess(JSONObject response) throws JSONException {
		    	if(response.optBoolean("success")){
		    		List<User> userList = new ArrayList<User>();
		    		JSONArray array = response.getJSONArray("response");
					for (int i = 0; i < array.length(); i++) {
						User user = new User(array.getJSONObject(i));
						userList.add(user);
					}
					listener.onSuccess(userList);
		    	} else {
					// A refused request becomes a VolleyError carrying the server's description,
					// so listener handles it the same way as a network failure.
					listener.onError(new VolleyError(response.optString("description", "")));
				}
		    }

			@Override
			public void onError(VolleyError error) {
				listener.onError(error);
			}
		});
	}

	/**
	 * scarica la lista delle reazioni per il feed passato
	 * @param feed
	 * @param listener
	 */
	public void getItemsReaction(final FeedModel feed, final CoreResponseListener<FeedModel> listener) {
		// The request id is the feed's content id, whereas getProfileItemsReaction uses
		// feed.getId().
		rest.getReaction(getToken(), feed.getContentId().getId(), new CoreResponseListener<JSONObject>() {
		    @Override
		    public void onSuccess(JSONObject response) throws JSONException {
				// With success false no reaction is set, but the unchanged feed is still handed to
				// listener at the end.
				if(response.optBoolean("success")){
					JSONObject obj = response.getJSONObject("response");
					for (int i = 0; i < obj.length(); i++) {
						Reaction reaction = new Reaction(obj);
						feed.setReaction(reaction);

					}
				}
				listener.onSuccess(feed);
			}

			@Override
			public void onError(VolleyError error) {
				listener.onError(error);
			}
		});
	}

	/**
	 * Two tokens travel here: getToken() from the base controller and the caller's token argument,
	 * which is forwarded as a separate parameter.
	 */
	public void getListForObject(String objectId, String objectName, String token, final ParsedResponse<List<FeedModel>> callback) {
		rest.getListForObject(getToken(), objectId, objectName, token, new CoreResponseListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) throws JSONException {
				if (response.optBoolean("success")) {
					ArrayList<FeedModel> result = new ArrayList<FeedModel>();
					JSONArray array = response.getJSONArray("response");
					for (int i = 0; i < array.length(); i++) {
						FeedModel feed = new FeedModel(array.getJSONObject(i));
						result.add(feed);
					}
					callback.onSuccess(result);
				} else {
					callback.onError(response.optString("description", ""));
				}
			}

			@Override
			public void onError(VolleyError error) {
				if (error.getMessage() != null) {
					callback.onError(error.getMessage());
				} else {
					callback.onError(getView().getContext().getString(R.string.server_error));
				}

			}
		});
	}

	public void getProfileItemsReaction(final FeedModel feed, final CoreResponseListener<FeedModel> listener) {

		// The reaction request is sent only after getToken(callback) reports success;
		// ReactionResponseListener is built from this ReactionListener so it can reach the same
		// item and callback.
		getToken(new ReactionListener(feed, listener) {
			@Override
			public void onSuccess(String response) {

				rest.getReaction(getToken(), feed.getId(), new ReactionResponseListener(this));
			}

			// A failure to obtain the token is dropped here, so listener then hears nothing.
			@Override
			public void onError(String error) {

			}
		});
	}
	
	public void getSubscriptionNews(int offset, String feedType, final CoreResponseListener<List<FeedModel>> listener) {
		// offset and feedType are forwarded unchanged, and the parsed items keep the order of the
		// server's array.
		rest.getSubscriptionNews(offset, feedType, getToken(), new CoreResponseListener<JSONObject>() {
			@Override
		    public void onSuccess(JSONObject response) throws JSONException {
		    	if(response.optBoolean("success")){
		    		List<FeedModel> feedList = new ArrayList<FeedModel>();
		    		JSONArray array = response.getJSONArray("response");
					for (int i = 0; i < array.length(); i++) {
						FeedModel feed = new FeedModel(array.getJSONObject(i));
						feedList.add(feed);
					}
					listener.onSuccess(feedList);
				} else {
					listener.onError(new VolleyError(response.optString("description", "")));
				}
		    }
			@Override
			public void onError(VolleyError error) {
				listener.onError(error);
			}
		});
	}
	
	public void getSubscriptionOptions(final CoreResponseListener<List<SubscriptionOption>> listener) {
		rest.getSubscriptionOptions(getToken(), new CoreResponseListener<JSONObject>() {
			@Override
		    public void onSuccess(JSONObject response) throws JSONException {
		    	if(response.optBoolean("success")){
		    		List<SubscriptionOption> optionList = new ArrayList<SubscriptionOption>();
		    		JSONArray array = response.getJSONArray("response");
					for (int i = 0; i < array.length(); i++) {
						SubscriptionOption option = new SubscriptionOption(array.getJSONObject(i));
						// Each option starts checked exactly when the server marks it as default.
						option.setChecked(option.isDefault());
						optionList.add(option);
					}
					listener.onSuccess(optionList);
				} else {
					listener.onError(new VolleyError(response.optString("description", "")));
				}
		    }
			@Override
			public void onError(VolleyError error) {
				listener.onError(error);
			}
		});
	}
	
	public void getSubscriptionSuggested(String feedType, String token, final ParsedResponse<List<FeedModel>> callback) {
		rest.getSubscriptionSuggested(getToken(), feedType, token,  new CoreResponseListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) throws JSONException {
				if (response.optBoolean("success")) {
					List<FeedModel> feedList = new ArrayList<FeedModel>();
					JSONArray array = response.getJSONArray("response");
					for (int i = 0; i < array.length(); i++) {
						// Entries whose "subscribed" flag is true are left out; a missing flag
						// counts as false. Example: three items with subscribed true, false and
						// absent yield a list of two.
						if(!array.getJSONObject(i).optBoolean("subscribed")){
							FeedModel feed = new FeedModel(array.getJSONObject(i));
							feedList.add(feed);
						}
					}
					callback.onSuccess(feedList);
				} else {
					callback.onError(response.optString("description", ""));
				}
			}

			@Override
			public void onError(VolleyError error) {
				if(error.getMessage() != null){
					callback.onError(error.getMessage());
				} else {
					callback.onError(getView().getContext().getString(R.string.server_error));
				}
			}
		});
	}

	public void getSubscriptionWelcome(final CoreResponseListener<Boolean> listener) {
		rest.getSubscriptionWelcome(getToken(), new CoreResponseListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) throws JSONException {
				if(response.optBoolean("success")){
					// A missing "response" object and a missing preferences_follows key both give
					// false, so listener gets onError only when success itself is false or the
					// request fails.
					JSONObject obj = response.optJSONObject("response");
					if(obj != null) {
						listener.onSuccess(obj.optBoolean("preferences_follows", false));
					}else{
						listener.onSuccess(false);
					}
				} else {
					listener.onError(new VolleyError(response.optString("description", "")));
				}
			}
			@Override
			public void onError(VolleyError error) {
				listener.onError(error);
			}
		});
	}

	/**
	 * scarica le categorie del wizard sottoscrizioni
	 * @param listener
	 */
	public void getSubscriptionWizard(final CoreResponseListener<List<FeedModel>> listener) {
		rest.getSubscriptionWizard(getToken(), new CoreResponseListener<JSONObject>() {
			@Override
		    public void onSuccess(JSONObject response) throws JSONException {
		    	if(response.optBoolean("success")){
		    		List<FeedModel> feedList = new ArrayList<FeedModel>();
		    		JSONArray array = response.getJSONArray("response");
					for (int i = 0; i < array.length(); i++) {
						FeedModel feed = new FeedModel(array.getJSONObject(i));
						feedList.add(feed);
					}
					listener.onSuccess(feedList);
				} else {
					// Unlike the other calls here, the error text comes from the "code" field, not
					// "description".
					listener.onError(new VolleyError(response.optString("code", "")));
				}
		    }

			@Override
			public void onError(VolleyError error) {
				listener.onError(error);
			}
		});
	}

	public void getUserActivity(String userId, final ParsedResponse<List<FeedModel>> callback) {
		// This request sends no session token and checks no success flag; items are read from the
		// "objects" array instead of "response".
		rest.getUserActivity(userId, new CoreDefaultErrorResponseListener<JSONObject>(callback) {
			@Override
			public void onSuccess(JSONObject response) throws JSONException {
				List<FeedModel> feeds = new ArrayList<FeedModel>();
				JSONArray array = response.getJSONArray("objects");
				for (int i = 0; i < array.length(); i++) {
					FeedModel feed = new FeedModel(array.getJSONObject(i));
					feeds.add(feed);
						
				}
				callback.onSuccess(feeds);
			}
			@Override
			public void onError(VolleyError error) {
				if(error.getMessage() != null){
					callback.onError(error.getMessage());
				} else {
					callback.onError(getView().getContext().getString(R.string.server_error));
				}
			}
		});
	}

	public void getUserSubscriptionList(String userId, final String feedType, final ParsedResponse<List<FeedModel>> callback) {
		rest.getUserSubscriptionList(getToken(), userId, new CoreResponseListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) throws JSONException {
				if (response.optBoolean("success")) {
					List<FeedModel> feeds = new ArrayList<FeedModel>();
					JSONArray array = response.getJSONArray("response");
					for (int i = 0; i < array.length(); i++) {
						// Entries without a "type" object are skipped.
						JSONObject o = array.getJSONObject(i).optJSONObject("type");
						if(o != null) {
							String feedResp = o.optString("name", "");
							// By operator precedence this reads (name non-empty and equal to
							// feedType) or (feedType is the ZONE name and name is the AREA name),
							// both compared ignoring case. Example: with feedType equal to the
							// ZONE name, entries of ZONE and of AREA type are kept; with the TAG
							// name, only TAG entries are.
							if (!feedResp.isEmpty() && feedResp.equalsIgnoreCase(feedType) || (feedType.equalsIgnoreCase(FeedModel.getFeedType(ZONE)) && feedResp.equalsIgnoreCase(FeedModel.getFeedType(AREA)))) {
								FeedModel feed = new FeedModel(array.getJSONObject(i));
								feeds.add(feed);
							}
						}
					}
					callback.onSuccess(feeds);
				} else {
					callback.onError(response.optString("description", ""));
				}
			}

			@Override
			public void onError(VolleyError error) {
				if(error.getMessage() != null){
					callback.onError(error.getMessage());
				} else {
					callback.onError(getView().getContext().getString(R.string.server_error));
				}
			}
		});
	}

	public void getUserWizardSubscriptionList(String userId, final String feedType, final ParsedResponse<List<FeedModel>> callback) {
		rest.getUserWizardSubscriptionList(getToken(), userId, new CoreResponseListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) throws JSONException {
				if (response.optBoolean("success")) {
					List<FeedModel> feeds = new ArrayList<FeedModel>();
					JSONArray array = response.getJSONArray("response");
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i).optJSONObject("type");
						if(o != null) {
							String feedResp = o.optString("name", "");
							// Same type filter as getUserSubscriptionList, including AREA entries
							// when ZONE is asked for.
							if (!feedResp.isEmpty() && feedResp.equalsIgnoreCase(feedType) || (feedType.equalsIgnoreCase(FeedModel.getFeedType(ZONE)) && feedResp.equalsIgnoreCase(FeedModel.getFeedType(AREA)))) {
								FeedModel feed = new FeedModel(array.getJSONObject(i));
								feeds.add(feed);
							}
						}
					}
					callback.onSuccess(feeds);
				} else {
					callback.onError(response.optString("description", ""));
				}
			}

			@Override
			public void onError(VolleyError error) {
				if(error.getMessage() != null){
					callback.onError(error.getMessage());
				} else {
					callback.onError(getView().getContext().getString(R.string.server_error));
				}
			}
		});
	}

	public void getWizardSubscriptionSuggested(String feedType, String token, final ParsedResponse<List<FeedModel>> callback) {
		rest.getWizardSubscriptionSuggested(getToken(), feedType, token,  new CoreResponseListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) throws JSONException {
				if (response.optBoolean("success")) {
					List<FeedModel> feedList = new ArrayList<FeedModel>();
					JSONArray array = response.getJSONArray("response");
					for (int i = 0; i < array.length(); i++) {
						// Subscribed entries are dropped here as in getSubscriptionSuggested.
						if(!array.getJSONObject(i).optBoolean("subscribed")) {
						    FeedModel feed = new FeedModel(array.getJSONObject(i));
						    feedList.add(feed);
						}
					}
					callback.onSuccess(feedList);
				} else {
					callback.onError(response.optString("description", ""));
				}
			}

			@Override
			public void onError(VolleyError error) {
				if(error.getMessage() != null){
					callback.onError(error.getMessage());
				} else {
					callback.onError(getView().getContext().getString(R.string.server_error));
				}
			}
		});
	}

	public void onFollowSubscription(String elementId, final String feedType, String value, String label, final CoreResponseListener<String> listener) {
		rest.addSubscription(getToken(), elementId, feedType, value, label ,new CoreResponseListener<JSONObject>() {
			@Override
		    public void onSuccess(JSONObject response) throws JSONException {
		    	if(response.optBoolean("success")){
		    		// The listener is told of success before the analytics event is sent, so the
		    		// result is already delivered when tracking runs.
		    		listener.onSuccess("");
		    		// Only follows whose feed type is "user", in any case, are tracked.
		    		if(feedType.equalsIgnoreCase("user"))
		    		    ((MainAppLauncher)context.getApplicationContext()).getAnalytics().trackEvent(8, 25, "");
		    	} else {
		    		// optString without a default yields an empty string when description is
		    		// missing.
		    		listener.onError(new VolleyError(response.optString("description")));
		    	}
		    }

			@Override
			public void onError(VolleyError error) {
				listener.onError(error);
			}
        });
	}

	public void onRemoveSubscription(String elementId, String feedType, String value, String label, final CoreResponseListener<String> listener) {
		rest.removeSubscription(getToken(), elementId, feedType, value, label ,new CoreResponseListener<JSONObject>() {
			@Override
		    public void onSuccess(JSONObject response) throws JSONException {
		    	if(response.optBoolean("success")){
		    		listener.onSuccess("");
		    	} else {
		    		// Unlike onFollowSubscription, removal sends no analytics event.
		    		listener.onError(new VolleyError(response.optString("description")));
		    	}
		    }

			@Override
			public void onError(VolleyError error) {
				listener.onError(error);
			}
        });
	}
	
	public void onTrackSubscription(String token, String channel, final CoreResponseListener<String> listener) {
		rest.trackSubscription(getToken(), token, channel ,new CoreResponseListener<JSONObject>() {
			@Override
		    public void onSuccess(JSONObject response) throws JSONException {
		    	if(response.optBoolean("success")){
		    		// On success the server's description text itself is the result.
		    		listener.onSuccess(response.optString("description"));
		    	} else {
		    		listener.onError(new VolleyError(response.optString("description")));
		    	}
		    }

			// Network failures are swallowed, so listener is never told about them.
			@Override
			public void onError(VolleyError error) {
			}
        });
	}
	
	/**
	 * rimuove l'elemento dalla lista utenti da ignorare nel wizard
	 * @param elementId
	 * @param listener
	 */
	public void removeIgnoreUserList(String elementId, final CoreResponseListener<String> listener) {
		rest.removeIgnoreUserList(getToken(), elementId, new CoreResponseListener<JSONObject>() {
			@Override
		    public void onSuccess(JSONObject response) throws JSONException {
		    	// Only a true flag reaches listener; a false flag and, below, network errors are
		    	// both dropped.
		    	if(response.optBoolean("success")){
		    		listener.onSuccess("SUCCESS");
		    	}
		    }

			@Override
			public void onError(VolleyError error) {
			}
		});
	}

	public void reportContent(String contentId, String category, String reason, final ParsedResponse<String> callback) {
		rest.reportContent(contentId, getToken(), category, reason, new CoreDefaultErrorResponseListener<JSONObject>(callback) {
			@Override
			public void onSuccess(JSONObject response) {
				// Any parsed reply counts as success, without checking the flag; a missing
				// description yields "OK".
				String description = response.optString("description", "OK");
				callback.onSuccess(description);
			}
			
			@Override
			public void onError(VolleyError error) {
				// The base class's error handling runs first; callback is then also given the
				// message, but only when one exists.
				super.onError(error);
				if(error.getMessage() != null){
					callback.onError(error.getMessage());
				}
			}
		});
	}

	public void sendUserMessage(String idReceiver, String subject, String message, final ParsedResponse<JSONObject> callback) {
		rest.sendUserMessage(getToken(), idReceiver, subject, message, new CoreResponseListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) {
				if (response.optBoolean("success")) {
					// Success is reported with null, not the response object.
					callback.onSuccess(null);
				} else {
					callback.onError(response.optString("description", ""));
				}
			}

			@Override
			public void onError(VolleyError error) {
				// Same fallback to error_loading as deleteUserItem.
				if(error.getMessage() == null){
					callback.onError(getView().getContext().getString(R.string.error_loading));
				} else {
					callback.onError(error.getMessage());
				}
			}
		});
	}
	
	public void subscriptionDiscussionSearch(String token, String type, String location, final CoreResponseListener<ArrayList<String>> listener) {
		// The rest call takes location before type, the reverse of this method's parameter order;
		// only titles are returned, and a false flag reaches no one.
		rest.searchSubscription(getToken(), token, location, type,  new CoreResponseListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) throws JSONException {
				if (response.optBoolean("success")) {
					ArrayList<String> feedList = new ArrayList<String>();
					JSONArray array = response.getJSONArray("response");
					for (int i = 0; i < array.length(); i++) {
						FeedModel feed = new FeedModel(array.getJSONObject(i));
						feedList.add(feed.getTitle());
					}
					listener.onSuccess(feedList);
				}
			}

			@Override
			public void onError(VolleyError error) {
				listener.onError(error);
			}
		});
	}

	public void subscriptionSearch(String token, final String type, final String zone, final ParsedResponse<List<FeedModel>> callback) {
		rest.searchSubscription(getToken(), token, zone, type, new FeedLoadListener(callback) {
			@Override
			public void onSuccess(JSONObject response) throws JSONException {

				if (response.optBoolean("success")) {
					final List<FeedModel> feedList = new ArrayList<FeedModel>();
					JSONArray array = response.getJSONArray("response");
					for (int i = 0; i < array.length(); i++) {
						FeedModel feed = new FeedModel(array.getJSONObject(i));

						feedList.add(feed);
					}
					// Only a zone search, found by comparing zone with the ZONE type name ignoring
					// case, sends a second identical search whose FeedLoadResponseListener
					// receives this listener, the list built so far and the first response.
					if(zone.equalsIgnoreCase(FeedModel.getFeedType(ZONE))) {
						rest.searchSubscription(getToken(), token, zone, type, new FeedLoadResponseListener(this, feedList, response));
					}
					// callback gets the first list at once, without waiting for the second
					// request.
					callback.onSuccess(feedList);
				}
			}
			
			@Override
			public void onError(VolleyError error) {
				// The message is passed as is and may be null.
				callback.onError(error.getMessage());
			}
		});
	}

	public void subscriptionWizardSearch(String token, final String type, final String zone, final ParsedResponse<List<FeedModel>> callback) {
		rest.searchWizardSubscription(getToken(), token, zone, type, new FeedRefreshListener(callback) {
			@Override
			public void onSuccess(JSONObject response) throws JSONException {

				if (response.optBoolean("success")) {
					final List<FeedModel> feedList = new ArrayList<FeedModel>();
					JSONArray array = response.getJSONArray("response");
					for (int i = 0; i < array.length(); i++) {
						FeedModel feed = new FeedModel(array.getJSONObject(i));

						feedList.add(feed);
					}
					if(zone.equalsIgnoreCase(FeedModel.getFeedType(ZONE))) {
						// The follow-up uses searchSubscription, not searchWizardSubscription,
						// with FeedRefreshResponseListener in place of the load variant.
						rest.searchSubscription(getToken(), token, zone, type, new FeedRefreshResponseListener(this, feedList, response));
					}
					callback.onSuccess(feedList);
				}
			}

			@Override
			public void onError(VolleyError error) {
				callback.onError(error.getMessage());
			}
		});
	}

}
