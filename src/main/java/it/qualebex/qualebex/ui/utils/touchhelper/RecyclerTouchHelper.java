/*
 * The ItemTouchHelper callback for the media tiles allows drag only. It reads the adapter's
 * sortable flag every time a long press is checked, so switching the flag takes effect at once.
 * Each drag step is handed to the adapter, which does the reordering itself.
 */
package it.qualebex.qualebex.ui.utils.touchhelper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;

/**
 * Drag and drop of the media tiles of a new publication: a long press picks a tile up (when the
 * adapter is sortable) and each step of the drag goes to the adapter's onItemMove. The trailing
 * "add" tile does not move.
 */
public class RecyclerTouchHelper extends ItemTouchHelper.Callback {

    public final NewContentMediaAdapter adapter;

    public RecyclerTouchHelper(NewContentMediaAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Read on every long press, so changing sortable takes effect without a new helper.
        return adapter.sortable;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swipe is disabled and the swipe flags are 0, so no gesture reaches onSwiped.
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof NewContentMediaAdapter.AddMediaHolder) {
            // With no movement flags the add tile cannot be picked up. It can still be passed to
            // onMove as the target when another tile is dragged over it, and onItemMove decides
            // what to do with it.
            return 0;
        }
        // All four directions are allowed, so a tile can be moved in any direction.
        int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        adapter.onItemMove(viewHolder, target);
        // Returning true tells the helper the move has happened, so the drag goes on from the new
        // position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAbsoluteAdapterPosition());
    }

    /**
     * Callbacks an adapter gives the helper: a move between two holders, and the removal of an
     * item at an absolute adapter position.
     */
    public interface ItemTouchHelperAdapter {
        void onItemMove(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        void onItemDismiss(int position);
    }
}
