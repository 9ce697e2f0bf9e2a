/*
 * Click handler for one editorial row. It toggles that row's dislike in the adapter's shared
 * selection set, tells the adapter's item click listener, and asks the adapter to rebind the row
 * so it shows the new state.
 */
package likedislike;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.ui.likedislike.EditorialAdapter;

public final class EditorialClickListener implements View.OnClickListener {
    public final EditorialAdapter adapter;
    public final Dislike dislike;
    public final EditorialAdapter.EditorialHolder viewHolder;
    /**
     * Fixed when the listener is built, so the row that gets refreshed is the one bound at that
     * time.
     */
    public final int position;

    public EditorialClickListener(EditorialAdapter adapter, Dislike dislike, EditorialAdapter.EditorialHolder viewHolder, int position) {
        this.adapter = adapter;
        this.dislike = dislike;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        final EditorialAdapter adapter = this.adapter;
        final Dislike dislike = this.dislike;
        final RecyclerView.ViewHolder viewHolder = this.viewHolder;
        final int position = this.position;

        // Clicking again removes the dislike, so repeated clicks alternate between selected and
        // not selected.
        if(adapter.selectedDislikes.contains(dislike)){
            adapter.selectedDislikes.remove(dislike);
        } else {
            adapter.selectedDislikes.add(dislike);
        }

        // Called after the set changes, so the listener already sees the new selection.
        adapter.itemClickListener.onClick(viewHolder.itemView);
        adapter.notifyItemChanged(position);
    }
}
