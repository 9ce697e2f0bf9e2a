/*
 * Shows a bottom sheet of category strings that the toolbar search filters as the user types;
 * tapping one runs showHide and reports the string through
 * BottomSearchSheetListener.onSearchResult. An optional view v follows the sheet: it is visible
 * while sliding or expanded and GONE when collapsed, and collapsing also hides the keyboard.
 * setData replaces the list and redraws it.
 */
package it.qualebex.qualebex.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.BottomSheetSearchAdapter;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.util.ArrayList;

public class BottomSearchSheetDialog implements BottomSheetSearchAdapter.OnDialogClickListener {

	public final BottomSheetSearchAdapter adapter;
	public final BottomSheetBehavior<View> behavior;
	public final BottomSearchSheetListener listener;
	public final KeyboardUtil keyboard;
	public boolean disableSearchFilter;

	public BottomSearchSheetDialog(Activity mActivity, LinearLayout layout, int searchHint, View v, BottomSearchSheetListener listener) {

		CNToolbar toolbar = CNToolbar.build(mActivity, layout.findViewById(R.id.toolbar));

		if (!disableSearchFilter) {

			if (toolbar != null) {

				toolbar.setMinSearchLength(1);
				toolbar.enableStikySearch(searchHint).setOnSearchListener(new CNToolbar.OnSearchListener() {

					@SuppressLint("NotifyDataSetChanged")
					@Override
					public void onType(String search) {

						// Each keystroke refilters the adapter's data with the current text and
						// redraws the whole list.
						adapter.filterData(search);
						adapter.notifyDataSetChanged();

					}

					@Override
					public void onSubmit(String s) {

						// Submitting clears the search text and leaves search mode; the list is
						// not refiltered here.
						toolbar.setSearchValue("");
						toolbar.endSearch();

					}

				});

			}

		}

		this.listener = listener;
		keyboard = new KeyboardUtil(mActivity);
		RecyclerView recycler = layout.findViewById(R.id.bottom_sheet_dialog_recycler);

		adapter = new BottomSheetSearchAdapter();
		adapter.setOnCategoryClickListener(this);
		recycler.setAdapter(adapter);
		recycler.addItemDecoration(new DividerItemDecoration(recycler.getContext(), DividerItemDecoration.VERTICAL));
		behavior = BottomSheetBehavior.from(layout);
		behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {

				if (newState == BottomSheetBehavior.STATE_EXPANDED) {

					// v is optional, so every use in these callbacks checks it for null first.
					if (v != null) {

						v.setVisibility(View.VISIBLE);

					}

				}

				if (newState == BottomSheetBehavior.STATE_COLLAPSED) {

					// Collapsing hides the soft keyboard even when v is null.
					keyboard.hideKeyboard();

					if (v != null) {

						v.setVisibility(View.GONE);

					}

				}

			}

			@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) {

				if (v != null) {

					v.setVisibility(View.VISIBLE);

				}

			}

		});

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
	public void onItemClick(@NonNull String category) {

		// showHide runs before the chosen category is sent to the listener.
		showHide();
		listener.onSearchResult(category);

	}

	public void showHide() {

		if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {

			behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

		}

		if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {

			behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

		}

	}

	@SuppressLint("NotifyDataSetChanged")
	public void setData(ArrayList<String> data) {

		adapter.setData(data);
		// Redraws every row, since the adapter is given a whole new list.
		adapter.notifyDataSetChanged();

	}

	public void setIsDisableSearchFilter(boolean is) {

		disableSearchFilter = is;

	}

	public boolean getIsDisableSearchFilter() {

		return disableSearchFilter;
	}

}
