/*
 * Keeps one LikeStatus per content id and keeps it in step with the server and with other
 * LikesViewCtrl instances. Fetches go through LikeCtrl, and each result lands in updateStatus.
 * updateStatus merges the like, notifies the status listeners and sends a local LIKES_CHANGE
 * broadcast tagged with controllerId. Every instance registers likeChangeReceiver in its
 * constructor and applies broadcasts from other instances to the statuses it already tracks,
 * without rebroadcasting them. The loading flag marks a request in flight and gates fetchAll,
 * retriveStatus and toggle; destroy must be called to unregister the receiver.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.controllers.HistoryEventsCtrl;
import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LikesViewCtrl {

	/**
	 * Static counter shared by all instances; because of the pre-increment below, the first
	 * controller gets id 2, so the -1 default read in likeChangeReceiver never matches an id.
	 */
	public static int controllerCount = 1;
	public final int controllerId = ++controllerCount;

	/**
	 * Holds one entry per content id, searched linearly by findStatus; entries are only added,
	 * until clear() drops them all.
	 */
	public final List<LikeStatus> statuses = new ArrayList<>();

	public final LikeCtrl likeCtrl;
	public final HistoryEventsCtrl historyEventsCtrl;

	public LikesViewCtrl(CoreActivity activity) {
		likeCtrl = new LikeCtrl(activity);
		historyEventsCtrl = new HistoryEventsCtrl(activity);
		LocalBroadcastManager.getInstance(activity).
				registerReceiver(likeChangeReceiver, new IntentFilter("LIKES_CHANGE"));
	}

	/**
	 * Creates the status if the id is new, so a like for content never requested still enters the
	 * list. Listeners are notified before the broadcast, so this controller's views update first;
	 * other controllers apply the change in likeChangeReceiver.
	 */
	public LikeStatus updateStatus(Like like, boolean loading) {
		LikeStatus status = findStatus(like.getId());
		if(status == null) {
			status = new LikeStatus(like.getId());
			statuses.add(status);
		}
		status.loading = loading;
		status.updateLike(like);
		status.notifyListeners();
		broadcastStatus(status);
		return status;
	}

	/**
	 * Listeners are detached first so that status objects still held by views stop receiving
	 * notifications once they leave the list.
	 */
	public void clear() {
		for(LikeStatus status : statuses) {
			status.listeners.clear();
		}
		statuses.clear();
	}

	/**
	 * Ids that are already loading are skipped, so only one request per id is in flight. New ids
	 * enter the list already loading, without a notify or broadcast. Errors are logged and the
	 * requested statuses leave the loading state.
	 */
	public void fetchAll(final List<ContentId> ids) {
		final List<ContentId> fetchIds = new ArrayList<>();
		for (ContentId id : ids) {
			LikeStatus status = findStatus(id);
			if(status != null) {
				if(status.isLoading()) continue;
				status = findStatus(id);
				if(status != null) {
					status.loading = true;
					status.notifyListeners();
					broadcastStatus(status);
				}
			} else {
				status = new LikeStatus(id);
				status.loading = true;
				statuses.add(status);
			}
			fetchIds.add(id);
		}
		likeCtrl.fetchIds(fetchIds, new CoreController.ParsedResponse<List<Like>>() {
			@Override
			public void onSuccess(List<Like> response) {
				// Only likes present in the response are updated; a requested id missing from it
				// keeps loading set to true, so later fetchAll calls skip it.
				for (Like like : response) {
					updateStatus(like, false);
				}
			}

			@Override
			public void onError(String error) {
				Log.e("LikesViewCtrl", "Error fetching ids ... :  " + error);
				for (ContentId id : fetchIds) {
					LikeStatus failed = findStatus(id);
					if(failed != null) {
						failed.loading = false;
						failed.notifyListeners();
						broadcastStatus(failed);
					}
				}
			}
		});
	}

	/**
	 * A new id starts out loading so it is fetched at once. An existing status that is not loading
	 * is returned as is, with no request, and one still loading triggers another fetch. The
	 * returned object is updated in place when the answer arrives.
	 */
	public LikeStatus retriveStatus(final ContentId id) {
		LikeStatus status = findStatus(id);
		if(status == null) {
			status = new LikeStatus(id);
			status.loading = true;
			statuses.add(status);
		}
		if(status.isLoading()) {
			likeCtrl.fetchId(id, new CoreController.ParsedResponse<Like>() {
				@Override
				public void onSuccess(Like response) {
					updateStatus(response, false);
				}

				@Override
				public void onError(String error) {
					// The error is only logged, so the status stays loading and the next call for
					// this id fetches again.
					Log.e("LikesViewCtrl", "Error fetching id ... " + id.getId() + " :  " + error);
				}
			});
		}
		return status;
	}


	/**
	 * Nothing happens while a request is in flight, when the status has no like, or when the id is
	 * no longer tracked. The tracked instance, which need not be the argument, is the one marked
	 * loading.
	 */
	public void toggle(final LikeStatus status, @Nullable final CoreController.ParsedResponse<Like> listener) {
		if(!status.isLoading() && status.getLike() != null && findStatus(status.getContent()) != null) {
			LikeStatus thisStatus = findStatus(status.getContent());
			if(thisStatus != null) {
				thisStatus.loading = true;
				thisStatus.notifyListeners();
				broadcastStatus(thisStatus);
			}

			// The caller's listener runs before updateStatus, so it sees the status before the new
			// like is merged.
			final CoreController.ParsedResponse<Like> gestitoreSuccesso = new CoreController.ParsedResponse<Like>() {
				@Override
				public void onSuccess(Like response) {
					if(listener != null) listener.onSuccess(response);
					updateStatus(response, false);
				}

				@Override
				public void onError(String error) {
					if(listener != null) listener.onError(error);
					Log.e("LikesViewCtrl", "Error fetching id ... " + status.getContent().getId() + " :  " + error);
					LikeStatus failed = findStatus(status.getContent());
					if(failed != null) {
						failed.loading = false;
						failed.notifyListeners();
						broadcastStatus(failed);
					}
				}
			};
			// haveLike picks the direction: an existing like is removed, otherwise one is added.
			// The history event is saved when the request is sent, not when it succeeds.
			if(status.haveLike()) {
				likeCtrl.removeLike(status.getLike(), gestitoreSuccesso);
				historyEventsCtrl.saveRemoveLike(status.getContent());
			} else {
				likeCtrl.addLike(status.getLike(), gestitoreSuccesso);
				historyEventsCtrl.saveAddLike(status.getContent());
			}
		}
	}

	/**
	 * Carries the whole state rather than a change, so a receiver can overwrite its copy; the
	 * sender id lets the sender ignore its own broadcast.
	 */
	public final void broadcastStatus(LikeStatus status) {
		Intent intent = new Intent("LIKES_CHANGE");
		intent.putExtra("controllerId", controllerId);
		intent.putExtra("id", status.getContent());
		intent.putExtra("like", status.getLike());
		intent.putExtra("loading", status.isLoading());
		// LocalBroadcastManager keeps one instance per application, so this context reaches the
		// same manager the constructor registered with.
		LocalBroadcastManager.getInstance(likeCtrl.getView().getContext()).sendBroadcast(intent);

	}

	public final BroadcastReceiver likeChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(controllerId == intent.getIntExtra("controllerId", -1)) return;
			ContentId id = intent.getParcelableExtra("id");
			LikeStatus status = findStatus(id);
			// Statuses this controller never tracked are ignored, and no rebroadcast follows, so
			// an update cannot bounce between controllers.
			if(status == null) return;
			Like like = intent.getParcelableExtra("like");
			// A missing extra reads as not loading.
			status.loading = intent.getBooleanExtra("loading", false);
			status.updateLike(like);
			status.notifyListeners();
		}
	};

	@Nullable
	public final LikeStatus findStatus(ContentId id) {
		for (LikeStatus status : statuses) {
			// Matches by ContentId.equals; the first match wins, and null means the id is not
			// tracked.
			if (status.getContent().equals(id)) {
				return status;
			}
		}
		return null;
	}

	public void destroy() {
		clear();
		LocalBroadcastManager.getInstance(likeCtrl.getView().getContext()).
				unregisterReceiver(likeChangeReceiver);
	}

	/**
	 * Lets a host hand a shared LikesViewCtrl to the views it contains.
	 */
	public interface LikesContainer {
		LikesViewCtrl getLikesViewCtrl();
	}

	/**
	 * The three reaction methods pass the item id to LikeCtrl and relay its answer unchanged; they
	 * touch neither statuses nor broadcasts.
	 */
	public void addItemReaction(String itemId, final CoreResponseListener<String> listener) {
		likeCtrl.addItemReaction(itemId, new CoreResponseListener<String>() {
			@Override
			public void onSuccess(String response) throws JSONException {
				listener.onSuccess(response);
			}

			@Override
			public void onError(VolleyError error) {
				listener.onError(error);
			}
		});
	}

	public void getReaction(String itemId, final CoreController.ParsedResponse<Reaction> listener) {
		likeCtrl.getReaction(itemId, new CoreController.ParsedResponse<Reaction>() {
			@Override
			public void onSuccess(Reaction response) {
				listener.onSuccess(response);
			}

			@Override
			public void onError(String error) {
				listener.onError(error);
			}
		});
	}

	public void removeItemReaction(String itemId, final CoreResponseListener<String> listener) {
		likeCtrl.removeItemReaction(itemId, new CoreResponseListener<String>() {
			@Override
			public void onSuccess(String response) throws JSONException {
				listener.onSuccess(response);
			}

			@Override
			public void onError(VolleyError error) {
				listener.onError(error);
			}
		});
	}

	/**
	 * Overload that builds the ContentId from the details and discards the returned status.
	 */
	public void retriveStatus(ContentDetails content) {
		retriveStatus(new ContentId(content));
	}

	public void retriveUserLikes(int limit, final CoreController.ParsedResponse<List<LikeStatus>> listener) {
		likeCtrl.getUserLikes(limit, new CoreController.ParsedResponse<List<Like>>() {
			@Override
			public void onSuccess(List<Like> response) {
				List<LikeStatus> result = new ArrayList<>();
				for (Like like : response) {
					// Each like is merged into the shared list, which notifies and broadcasts per
					// item; the result keeps the response order and holds the shared instances.
					result.add(updateStatus(like, false));
				}
				listener.onSuccess(result);
			}

			@Override
			public void onError(String error) {
				listener.onError(error);
			}
		});
	}
}
