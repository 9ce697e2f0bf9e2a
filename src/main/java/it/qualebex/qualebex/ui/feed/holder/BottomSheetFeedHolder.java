/*
 * Shows one Feed menu entry in the bottom sheet. The constructor inflates the row and caches its
 * icon, title and description views. bind then fills those views from a Feed and installs a click
 * listener carrying that feed. bind has to run for every position, because the listener is
 * attached only there.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import app.listeners.ViewHelper;

import feed.BottomSheetClickListener;

public class BottomSheetFeedHolder extends RecyclerView.ViewHolder
{
	public final AppCompatImageView icon;
	public final QualeBexTextView title;
	public final QualeBexTextView desc;
	public final BottomSheetFeedAdapter.OnDialogClickListener clickListener;

	public BottomSheetFeedHolder(ViewGroup parent, @NonNull BottomSheetFeedAdapter.OnDialogClickListener clickListener)
	{
		super(ViewHelper.inflate(parent, R.layout.item_bottom_sheet_feed, parent, false));
		this.icon = itemView.findViewById(R.id.bottom_sheet_feed_icon);
		this.title = itemView.findViewById(R.id.bottom_sheet_feed_title);
		this.desc = itemView.findViewById(R.id.bottom_sheet_feed_desc);
		this.clickListener = clickListener;
	}

	public void bind(final Feed feed)
	{
		title.setText(feed.getTitle());
		// A null or empty description hides the text view with GONE, so the row collapses to the
		// title. A non-empty one is set and made VISIBLE again, which matters when a recycled row
		// was hidden before.
		if (feed.getDescription() == null || feed.getDescription().isEmpty()) desc.setVisibility(View.GONE);
		else
		{
			desc.setText(feed.getDescription());
			desc.setVisibility(View.VISIBLE);
		}
		if (feed.getIcon() != null) icon.setImageDrawable(feed.getIcon());
		// A new listener is built on each bind, so a tap reports the feed now shown rather than
		// one from before the row was recycled.
		itemView.setOnClickListener(new BottomSheetClickListener(this, feed, 0));
	}
}
