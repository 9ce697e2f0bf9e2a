/*
 * Row holder for the close entry of the bottom-sheet feed list: it inflates the close layout and
 * routes taps on the whole row through a RowClickDispatcher built from this holder. It keeps the
 * dialog click listener as a public field for the code handling the tap.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;

import app.listeners.ViewHelper;

import app.ui.listeners.RowClickDispatcher;

public class BottomSheetCloseHolder extends RecyclerView.ViewHolder
{
	public final BottomSheetFeedAdapter.OnDialogClickListener clickListener;

	public BottomSheetCloseHolder(ViewGroup parent, @NonNull BottomSheetFeedAdapter.OnDialogClickListener clickListener)
	{
		super(ViewHelper.inflate(parent, R.layout.item_bottom_sheet_close, parent, false));
		this.clickListener = clickListener;
		// The listener is attached once at construction, so a recycled row keeps it without any
		// bind step.
		itemView.setOnClickListener(new RowClickDispatcher(this, 7));
	}
}
