/*
 * Handles check changes on a dislike row: it finds the row by the holder's adapter position,
 * updates its checked state and title colour unless the adapter's rows are static, and reports the
 * row's dislike to the adapter's select listener if one is set.
 */
package likedislike;

import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;

public final class DislikeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DislikeAdapter.DislikeHolder holder;

    public DislikeCheckListener(DislikeAdapter.DislikeHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final DislikeAdapter adapter = holder.adapter;
        // The binding adapter position indexes into the adapter's rows list, so that list must
        // match what the RecyclerView currently shows.
        final int adapterPosition = holder.getBindingAdapterPosition();
        final DislikeAdapter.DislikeRow dislikeRow = adapter.rows.get(adapterPosition);

        if(!adapter.staticRows) dislikeRow.toggle(isChecked);
        // The select listener is notified even when rows are static, where neither the row state
        // nor its colour changes.
        if(adapter.selectListener!=null) adapter.selectListener.onSelect(dislikeRow.getDislike());
        // A checked row gets lightTextColor and an unchecked row black_1000.
        if(!holder.adapter.staticRows)  holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), isChecked?R.color.lightTextColor:R.color.black_1000));
    }
}
