package app.ui.listeners;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves children between activeContainer and overflowContainer so the active row fits its width.
 * It does nothing unless both containers are set.
 */
public final class OverflowLayoutTask implements Runnable {
  public final b owner;

  public OverflowLayoutTask(b owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    b manager = owner;

    if (manager.f == null || manager.g == null) {
      return;
    }

    // The width of the whole container. This controls how many views fit in it.
    int availableWidth =
            manager.a.getWidth() - manager.a.getPaddingLeft() - manager.a.getPaddingRight();
    // The container where active views are initially placed.
    ViewGroup activeContainer = manager.f;
    // Container that receives the views that don't fit in the active container.
    ViewGroup overflowContainer = manager.g;

    // Move all views to the same container temporarily.
    while (overflowContainer.getChildCount() > 1) {
      // Every overflow child except the last is moved, from the end, to the front of
      // activeContainer, which keeps their order. For example, overflow [A, B, X] gives B first
      // and then A, so active starts [A, B, ...] and X stays.
      int lastIndex = overflowContainer.getChildCount() - 2;
      View view = overflowContainer.getChildAt(lastIndex);
      overflowContainer.removeViewAt(lastIndex);
      activeContainer.addView(view, 0);
    }

    if (manager.k != null) {
      // Hide the overflow button.
      manager.k.setVisibility(View.GONE);
    }

    // Sum the widths of the views in the active container, except the last one.
    int accumulatedWidth =
            b.e(manager.i);

    // The last child of activeContainer is left out here and in the move loop below, so it never
    // leaves the active row.
    final int availableView = activeContainer.getChildCount() - 1;
    for (int i = 0; i < availableView; i++) {
      accumulatedWidth += b.e(activeContainer.getChildAt(i));
    }

    // Remove views until all views fit in the view.
    if (accumulatedWidth > availableWidth) {
      if (manager.k != null) {
        manager.k.setVisibility(View.VISIBLE);
        // The overflow view will also be visible.
        accumulatedWidth += b.e(manager.k);
      }

      List<View> scrollViews = new ArrayList<>();

      // Views leave from the front until the total fits. If it never fits, every view but the last
      // moves.
      for (int i = 0; i < availableView; i++) {
        View view = activeContainer.getChildAt(i);
        accumulatedWidth -= b.e(view);
        scrollViews.add(view);

        if (accumulatedWidth <= availableWidth) {
          break;
        }
      }
      if (!scrollViews.isEmpty()) {
        activeContainer.removeViews(0, scrollViews.size());
        for (int i = 0; i < scrollViews.size(); i++) {
          // Inserting before the overflow container's last child keeps that child at the end and
          // the moved views in order.
          int lastIndex = overflowContainer.getChildCount() - 1;
          overflowContainer.addView(scrollViews.get(i), lastIndex);
        }
      }
    } else {
      // All the child views fit in the view.

      if (manager.h != null
              && manager.h.getVisibility() == View.VISIBLE
              && !manager.r.isStarted()) {
        // The start happens only when the animator is not already started, so repeated layout
        // passes don't restart it.
        manager.q.cancel();
        manager.r.start();
      }
    }
  }
}
