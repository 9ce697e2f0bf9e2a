/*
 * Check-change handler for one filter radio row. It reports the holder's current adapter position
 * to the filter listener.
 */
package radio;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.ui.filtered.adapter.FiltersAdapter;
import it.qualebex.qualebex.ui.filtered.holder.FilterRadioHolder;

/**
 * A radio filter that becomes checked is reported to the list's listener by its position.
 */
public final class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FilterRadioHolder holder;
    public final FiltersAdapter.OnFilterClickListener listener;

    public RadioCheckListener(FilterRadioHolder holder, FiltersAdapter.OnFilterClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The position is read when the event fires, not when the row is bound, so a row that has
        // moved reports where it is now.
        int position = holder.getBindingAdapterPosition();
        // Unchecking is ignored. So is a row that is no longer bound (NO_POSITION, which is -1),
        // such as one being removed.
        if (isChecked && position != RecyclerView.NO_POSITION) {
            listener.onFilterClick(position);
        }
    }
}
