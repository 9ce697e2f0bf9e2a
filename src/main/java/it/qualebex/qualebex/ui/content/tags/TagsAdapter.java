/*
 * Lists tags (FeedModel items), each with a title and a follow/unfollow toggle. The adapter holds
 * the list, and it gives every holder it creates the same OnTagClickListener. Binding a row fills
 * the title and picks which of the two buttons is visible from the item's subscription flag. It
 * also attaches fresh click listeners to the title and to both buttons.
 */
package it.qualebex.qualebex.ui.content.tags;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.ArrayList;
import java.util.List;

import app.listeners.HolderClickListener;
import app.listeners.ViewHelper;

import app.clicklisteners.ChannelDeleteTagClickListener;

import tagactions.TagUnfollowClickListener;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder>
{
	public OnTagClickListener clickListener;
	public List<FeedModel> items = new ArrayList<>();

	public interface OnTagClickListener
	{
		void onFollow(@NonNull FeedModel item);
		void onTagClick(@NonNull FeedModel item);
	}

	public void setItems(List<FeedModel> items)
	{
		// Only the reference is replaced and no change is signalled here, so rows update when the
		// list is next laid out or notified.
		this.items = items;
	}

	public void setOnClickListener(OnTagClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Each position gets its own view type, so a holder is only reused for the same position;
		// onCreateViewHolder ignores the value.
		return position;
	}

	@Override public long getItemId(int position)
	{
		// Positions serve as ids, matching the stable ids that the controller enables.
		return position;
	}

	@NonNull
	@Override
	public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		return new TagViewHolder(parent, clickListener);
	}

	@Override
	public void onBindViewHolder(TagViewHolder holder, int position)
	{
		final FeedModel item = items.get(position);
		holder.title.setText(item.getTitle());
		holder.title.setOnClickListener(new HolderClickListener(holder, item, 2));
		// Passes the inverse flag: an unsubscribed tag shows the follow button, and a subscribed
		// one shows the unfollow button.
		holder.setSubscribed(!item.isSubscribe());
		// Mirrors the model's flag on the holder so it can be read later.
		holder.subscribed = item.isSubscribe();
		holder.followContainer.setOnClickListener(new ChannelDeleteTagClickListener(holder, item, 2));
		holder.unfollowContainer.setOnClickListener(new TagUnfollowClickListener(holder, item, 0));
	}

	@Override public int getItemCount()
	{
		return items.size();
	}

	public static class TagViewHolder extends RecyclerView.ViewHolder
	{
		public final OnTagClickListener listener;
		public final QualeBexTextView title;
		public final LinearLayout followContainer;
		public final LinearLayout unfollowContainer;
		/**
		 * Subscription state as of the last bind.
		 */
		public boolean subscribed;

		public TagViewHolder(ViewGroup parent, OnTagClickListener listener)
		{
			super(ViewHelper.inflate(parent, R.layout.item_content_tags, parent, false));

			this.listener = listener;

			title = itemView.findViewById(R.id.tag_title);
			followContainer = itemView.findViewById(R.id.tag_btn_follow_container);
			unfollowContainer = itemView.findViewById(R.id.tag_btn_unfollow_container);
		}

		// shows the follow button when true, the unfollow button otherwise
		public final void setSubscribed(boolean showFollow) {
			followContainer.setVisibility(showFollow ? View.VISIBLE : View.GONE);
			unfollowContainer.setVisibility(showFollow ? View.GONE : View.VISIBLE);
		}
	}
}
