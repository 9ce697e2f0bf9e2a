/*
 * Routes tag-row events to the tags controller: both the follow action and a tag tap call
 * toggleSubscription, which follows or unfollows the tag depending on its current state.
 */
package it.qualebex.qualebex.ui.content.tags;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.dataModels.FeedModel;

public class TagClickListener implements TagsAdapter.OnTagClickListener
{
	public final TagsViewController controller;

	public TagClickListener(TagsViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onFollow(@NonNull FeedModel item)
	{
		TagsViewController.toggleSubscription(controller, item);
	}

	@Override
	public void onTagClick(@NonNull FeedModel item)
	{
		TagsViewController.toggleSubscription(controller, item);
	}
}
