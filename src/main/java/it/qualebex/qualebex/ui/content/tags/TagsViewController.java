/*
 * Connects a tags RecyclerView to its data, and to FeedCtrl for following. bindToLayout stores the
 * view, the controller and the list. It sets up the recycler only once, keeping the adapter in the
 * recycler's tag, then hides the progress view and gives the list to the adapter.
 * toggleSubscription calls follow or remove on feedCtrl, so bindToLayout must run first to set it.
 */
package it.qualebex.qualebex.ui.content.tags;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;

import java.util.List;

import tagactions.FollowSubscriptionCallback;
import tagactions.RemoveSubscriptionCallback;

public class TagsViewController
{
	public View rootView;
	public View progressView;
	public TagsAdapter adapter;
	public FeedCtrl feedCtrl;
	public List<FeedModel> tags;

	public void bindToLayout(View view, FeedCtrl feedCtrl, List<FeedModel> tags)
	{
		// Fields are stored before the null check, so even a bind that returns early replaces the
		// earlier values.
		this.rootView = view;
		this.feedCtrl = feedCtrl;
		this.tags = tags;

		if (tags == null || view == null) {
			return;
		}

		View tagsView = view.findViewById(R.id.view_tags);
		if (tagsView == null) {
			tagsView = rootView.findViewById(R.id.view_tags);
		}
		RecyclerView recyclerView = tagsView.findViewById(R.id.tags_recycler);

		// Keeping the adapter in the tag lets a later bind on the same recycler reuse it instead
		// of creating a new one.
		if (recyclerView.getTag() == null) {
			recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
			adapter = new TagsAdapter();
			adapter.setHasStableIds(true);
			adapter.setOnClickListener(new TagClickListener(this));
			recyclerView.setAdapter(adapter);
			recyclerView.setTag(adapter);
		} else {
			adapter = (TagsAdapter) recyclerView.getTag();
		}

		progressView = tagsView.findViewById(R.id.tags_progress);
		progressView.setVisibility(View.GONE);

		adapter.setItems(this.tags);
	}

	/**
	 * Clears the view references but keeps feedCtrl and tags.
	 */
	public void unbindToLayout() {
		adapter = null;
		progressView = null;
		rootView = null;
	}

	public static void toggleSubscription(TagsViewController controller, FeedModel item) {
		// The current flag picks the call: unsubscribed items are followed and subscribed ones
		// removed; either callback receives the controller and the item.
		if (!item.isSubscribe()) {
			controller.feedCtrl.onFollowSubscription(item.getDomain(), item.getTypeName(), item.getObject().getId(), item.getObject().getName(), new FollowSubscriptionCallback(controller, item));

		} else {
			controller.feedCtrl.onRemoveSubscription(item.getDomain(), item.getTypeName(), item.getObject().getId(), item.getObject().getName(), new RemoveSubscriptionCallback(controller, item));
		}
	}
}
