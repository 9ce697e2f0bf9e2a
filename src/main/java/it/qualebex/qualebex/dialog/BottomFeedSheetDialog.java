/*
 * Wraps a LinearLayout as a bottom sheet that lists Feed action entries and forwards taps to a
 * BottomFeedSheetListener. The constructor attaches the BottomSheetBehavior and the adapter, and
 * setData replaces the list. The open, close and back methods move the sheet between collapsed and
 * expanded. onBottomSheetBehavior ties another view's visibility to the sheet's state, and taps
 * made before a listener is set are ignored.
 */
package it.qualebex.qualebex.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;
import it.qualebex.qualebex.ui.listener.BottomFeedSheetListener;

import java.util.ArrayList;

public class BottomFeedSheetDialog {

	public final BottomSheetBehavior<View> behavior;
	public final BottomSheetFeedAdapter adapter;
	public BottomFeedSheetListener listener;

	public BottomFeedSheetDialog(LinearLayout layout) {

		behavior = BottomSheetBehavior.from(layout);
		RecyclerView recycler = layout.findViewById(R.id.bottom_sheet_dialog_recycler);

		adapter = new BottomSheetFeedAdapter(new BottomSheetFeedAdapter.OnDialogClickListener() {
			@Override
			public void onItemClick(Feed.ActionType type) {

				if (listener != null) {

					// A selection reports the chosen type and then a close, so the listener always
					// sees onItemSelect before onItemClose.
					listener.onItemSelect(type);
					listener.onItemClose();

				}

			}

			@Override
			public void onItemClose() {

				if (listener != null) {

					listener.onItemClose();

				}

			}
		});

		recycler.setAdapter(adapter);
		recycler.addItemDecoration(new DividerItemDecoration(recycler.getContext(), DividerItemDecoration.VERTICAL));

	}

	/**
	 * Each call adds another callback, so calling it twice registers two; v is shown while
	 * dragging or when expanded, and set to GONE once collapsed.
	 */
	public void onBottomSheetBehavior(View v) {

		if (behavior != null) {

			behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
				@Override
				public void onSlide(@NonNull View bottomSheet, float slideOffset) {

					v.setVisibility(View.VISIBLE);

				}

				@Override
				public void onStateChanged(@NonNull View bottomSheet, int newState) {

					if (newState == BottomSheetBehavior.STATE_EXPANDED) {

						v.setVisibility(View.VISIBLE);

					}

					if (newState == BottomSheetBehavior.STATE_COLLAPSED) {

						v.setVisibility(View.GONE);

					}
				}
			});

		}

	}

	public void onOpenDialog() {

		if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {

			behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

		}

	}

	public void onCloseDialog() {

		if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {

			behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

		}

	}

	public boolean onBackPressed() {

		// Returns false when this back press collapsed the sheet, and true when the sheet was not
		// expanded, leaving the press to the caller.
		if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {

			behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

			return false;

		} else {

			return true;

		}

	}

	public BottomSheetBehavior<View> getBottomSheetBehavior() {

		return behavior;
	}

	@SuppressLint("NotifyDataSetChanged")
	public void setData(ArrayList<Feed> data) {

		adapter.setData(data);
		// The whole list is redrawn, since setData gives no range of changed rows.
		adapter.notifyDataSetChanged();

	}

	public void showHide() {

		if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {

			behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

		}

		if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {

			behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

		}

	}

	public void setOnBottomFeedListener(BottomFeedSheetListener listener) {

		this.listener = listener;

	}

}
