/*
 * Lists single-choice filters as radio rows and checks the row whose position equals
 * selectedIndex. The index lives only here, and setSelected changes it without notifying the list,
 * so the caller must refresh the rows before the check mark moves. Each holder gets the click
 * listener, which reports a position.
 */
package it.qualebex.qualebex.ui.filtered.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.holder.FilterRadioHolder;

import java.util.ArrayList;

/**
 * The single-choice filters as radio rows; only the selected one is checked.
 */
public class FiltersAdapter extends RecyclerView.Adapter<FilterRadioHolder> {

    public final ArrayList<Filter> filters;
    public final OnFilterClickListener listener;
    public int selectedIndex;

    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    public FiltersAdapter(ArrayList<Filter> filters, int selectedIndex, OnFilterClickListener listener) {
        // A null list becomes an empty one, so the count is zero instead of a crash.
        this.filters = filters != null ? filters : new ArrayList<>();
        // An index outside the list, such as -1, leaves every row unchecked.
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @NonNull
    @Override
    public FilterRadioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterRadioHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterRadioHolder holder, int position) {
        holder.bind(filters.get(position), position == selectedIndex);
    }

    /**
     * The caller redraws the list.
     */
    public void setSelected(int position) {
        selectedIndex = position;
    }
}
