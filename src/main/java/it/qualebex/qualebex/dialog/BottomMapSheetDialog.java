/*
 * Drives an address-search bottom sheet. Typed text goes out to a BottomSheetMapListener, setData
 * fills the list with Address results, and tapping one sends it back through onSearchResult.
 * Sliding reports the sheet's top edge to the listener. Collapsing hides the soft keyboard and
 * clears searchActive, which a submitted search sets.
 */
package it.qualebex.qualebex.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Address;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.BottomSheetMapAdapter;
import it.qualebex.qualebex.ui.listener.BottomSheetMapListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.util.List;

import listeners.AddressSheetKeyboardListener;

public class BottomMapSheetDialog implements BottomSheetMapAdapter.OnDialogClickListener {

	public final BottomSheetMapAdapter adapter;
	public final BottomSheetBehavior<View> behavior;
	public final KeyboardUtil keyboard;
	public final BottomSheetMapListener listener;
	/**
	 * Set to true by a submitted search and back to false when the sheet collapses.
	 */
	public boolean searchActive;

	public BottomMapSheetDialog(Activity mActivity, LinearLayout layout, BottomSheetMapListener listener) {

		CNToolbar toolbar = CNToolbar.build(mActivity, layout.findViewById(R.id.toolbar));

		if (toolbar != null) {

			toolbar.setMinSearchLength(1);
			toolbar.enableStikySearch(R.string.search_address).setOnSearchListener(new CNToolbar.OnSearchListener() {

				@Override
				public void onType(String search) {

					// Only text of four or more characters is forwarded: "Roma" reaches the
					// listener and "Rom" does not, even though the toolbar's minimum length is
					// one.
					if (search.length() > 3) {

						BottomMapSheetDialog.this.listener.onTypeSearch(search);

					}

				}

				@Override
				public void onSubmit(String s) {

					searchActive = true;
					// Submitting hides the keyboard and leaves the toolbar's search mode but sends
					// nothing to the listener; queries reach it only through onType.
					keyboard.hideKeyboard();
					toolbar.endSearch();

				}

			});

		}

		this.listener = listener;
		RecyclerView recycler = layout.findViewById(R.id.bottom_sheet_map_recycler);
		adapter = new BottomSheetMapAdapter();
		adapter.setOnAddressClickListener(this);
		recycler.setAdapter(adapter);
		recycler.addItemDecoration(new DividerItemDecoration(recycler.getContext(), DividerItemDecoration.VERTICAL));
		behavior = BottomSheetBehavior.from(layout);
		behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {

				if (newState == BottomSheetBehavior.STATE_COLLAPSED) {

					keyboard.hideKeyboard();
					searchActive = false;

				}

			}

			@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) {

				// Passes the sheet's current top position within its parent in pixels, which
				// changes as the sheet is dragged.
				listener.onSlide(bottomSheet.getTop());

			}

		});
		keyboard = new KeyboardUtil(mActivity);
		keyboard.addOnKeyboardActionListener(new AddressSheetKeyboardListener(this));

	}

	public void show() {

		if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {

			behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

		}

	}

	public void hide() {

		if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {

			behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

		}

	}

	public int getPeekHeight() {

		return behavior.getPeekHeight();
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

	@Override
	public void onItemClick(@NonNull Address address) {

		// Forwards the tapped Address from the adapter unchanged.
		listener.onSearchResult(address);

	}

	@SuppressLint("NotifyDataSetChanged")
	public void setData(List<Address> data) {

		adapter.setData(data);
		// Redraws every row, since the adapter is given a whole new list.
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

}
