/*
 * Makes a RecyclerView settle onto advertisement rows. The constructor installs a linear layout
 * manager whose smooth scrolls use a custom duration. listenSnap then watches the scroll state.
 * When scrolling stops, it finds a visible ad row whose top is less than half its height from the
 * screen edge, scrolls to it and tells the adapter to select it. A new drag clears that selection,
 * and no snapping happens until listenSnap has been called.
 */
package it.qualebex.qualebex.ui.content.scroll.helpers;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsAdapter;

public class AdSnapHelper
{
	public final RecyclerView recyclerView;
	public final VariableScrollSpeedLinearLayoutManager layoutManager;
	/**
	 * Set by listenSnap; the scroll listener reads it to test and select ad positions.
	 */
	public ScrollContentAndCommentsAdapter adapter;

	public AdSnapHelper(RecyclerView recyclerView)
	{
		this.recyclerView = recyclerView;

		layoutManager = new VariableScrollSpeedLinearLayoutManager(recyclerView.getContext());
		recyclerView.setLayoutManager(layoutManager);
	}

	public VariableScrollSpeedLinearLayoutManager getLayoutManager()
	{
		return layoutManager;
	}

	public void listenSnap(ScrollContentAndCommentsAdapter adapter)
	{
		this.adapter = adapter;
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
			{
				switch (newState) {
					// stopped scrolling
					case RecyclerView.SCROLL_STATE_IDLE: {
						// Stays -1 when no visible ad qualifies.
						int snapCandidate = -1;

						// for each visible child
						RecyclerView.LayoutManager layoutManager = AdSnapHelper.this.recyclerView.getLayoutManager();
						for (int i = 0; i < layoutManager.getChildCount(); ++i) {
							View child = layoutManager.getChildAt(i);
							int childPosition = layoutManager.getPosition(child);

							if (AdSnapHelper.this.adapter.isAd(childPosition)) {
								int[] position = new int[2];

								child.getLocationOnScreen(position);
								// The child's vertical screen position is taken in absolute value,
								// so a row 250 px above or below the screen top counts the same;
								// with a 600 px row, 250 < 300 makes it a candidate, while 0, or
								// 300 and more, does not.
								int top = Math.abs(position[1]);
								boolean roomForHalfView = (top > 0 && top < child.getHeight() * 0.5f);

								if (roomForHalfView) {
									snapCandidate = childPosition;
									// The first qualifying ad in child order wins.
									break;
								}
							}
						}

						if (snapCandidate != -1) {
							AdSnapHelper.this.recyclerView.smoothScrollToPosition(snapCandidate);
							AdSnapHelper.this.adapter.selectAd(snapCandidate);
						}

						break;
					}

					case RecyclerView.SCROLL_STATE_DRAGGING: {
						// Starting a drag drops any selected ad; execution then falls into the
						// settling case, which does nothing.
						adapter.unselectedAd();
					}

					case RecyclerView.SCROLL_STATE_SETTLING:
						break;
				}

			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	public static class VariableScrollSpeedLinearLayoutManager extends LinearLayoutManager
	{
		public VariableScrollSpeedLinearLayoutManager(Context context)
		{
			super(context);
		}

		@Override
		public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
		{
			LinearSmoothScroller mScroller = new LinearSmoothScroller(recyclerView.getContext())
			{
				@Override
				public int calculateTimeForScrolling(int dx)
				{
					// Distances under 10 px keep the default duration.
					if (dx < 10) {
						return super.calculateTimeForScrolling(dx);
					}
					// Scales the default time by 400 over half the list height and adds 100 ms;
					// e.g. a default of 200 ms in a list 1000 px tall becomes 200 × 400 / 500 +
					// 100 = 260 ms.
					return (int) (super.calculateTimeForScrolling(dx) * 400 / (recyclerView.getHeight()/2.0f) + 100.0f);
				}
			};
			mScroller.setTargetPosition(position);
			startSmoothScroll(mScroller);
		}
	}
}
