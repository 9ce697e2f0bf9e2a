/*
 * Handles long presses on media rows. A press on the row whose position equals the data size, one
 * past the last item, is reported as consumed. Any other row switches the adapter into editing
 * mode.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataHolder.NewContentMediaHolder;

import java.util.Objects;

public final class MediaLongClickListener implements View.OnLongClickListener {
    public final NewContentMediaAdapter adapter;
    public final NewContentMediaHolder holder;

    public MediaLongClickListener(NewContentMediaAdapter adapter, NewContentMediaHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean result;
        NewContentMediaAdapter adapter = this.adapter;
        NewContentMediaHolder holder = this.holder;
        Objects.requireNonNull(adapter);
        if (holder.getAbsoluteAdapterPosition() == adapter.dataProvider.getSize()) {
            result = true;
        } else {
            adapter.setEditing(true);
            // Returning false reports this long press as not consumed.
            result = false;
        }
        return result;
    }
}
