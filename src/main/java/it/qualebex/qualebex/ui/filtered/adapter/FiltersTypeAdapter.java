/*
 * Shows type filters as badges and marks a badge active when the selected list contains it. The
 * selection is a separate list that setSelected or clearSelected replaces; neither of them
 * notifies the list, so the caller redraws it. Each badge gets the listener at bind time and
 * reports the clicked Filter, not its position.
 */
package it.qualebex.qualebex.ui.filtered.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.holder.FilterBadgeHolder;

import java.util.ArrayList;

/**
 * The multi-choice filters (types) as badges; the selected ones are shown active.
 */
public class FiltersTypeAdapter extends RecyclerView.Adapter<FilterBadgeHolder> {

    public final ArrayList<Filter> types;
    public ArrayList<Filter> selected;
    public final OnFilterTypeClickListener listener;

    public interface OnFilterTypeClickListener {
        void onFilterTypeClick(Filter type);
    }

    public FiltersTypeAdapter(ArrayList<Filter> types, ArrayList<Filter> selected, OnFilterTypeClickListener listener) {
        this.types = types != null ? types : new ArrayList<>();
        // Null lists become empty ones, so a null selection means no badge starts active.
        this.selected = selected != null ? selected : new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @NonNull
    @Override
    public FilterBadgeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterBadgeHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterBadgeHolder holder, int position) {
        Filter type = types.get(position);
        // Membership goes through contains, so a type is active only when Filter's equals matches
        // it; without an equals override, that means the same instance.
        holder.bind(type, selected.contains(type), listener);
    }

    /**
     * The caller redraws the list.
     */
    public void setSelected(ArrayList<Filter> selected) {
        this.selected = selected != null ? selected : new ArrayList<>();
    }

    /**
     * Drops every selected type but the given one (the "all" entry). The caller redraws the list.
     */
    public void clearSelected(Filter keep) {
        // A new list is made instead of clearing the old one, so a list passed earlier to
        // setSelected is left untouched.
        selected = new ArrayList<>();
        if (keep != null)
            selected.add(keep);
    }
}
