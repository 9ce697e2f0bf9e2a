/*
 * A RecyclerView adapter showing one row per SubscriptionOption. The listener given at
 * construction goes to every holder, which reports the tapped holder and its option back through
 * OnEdiZoneClickListener.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataHolder.EditZoneHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed scopes (zone, city...) the user can choose from, one radio row each.
 */
public class EditZoneAdapter extends RecyclerView.Adapter<EditZoneHolder> {

    /**
     * Public and non-final; replacing it affects only holders created afterwards.
     */
    public OnEdiZoneClickListener zoneClickListener;
    public final List<SubscriptionOption> options = new ArrayList<>();

    public EditZoneAdapter(@NonNull OnEdiZoneClickListener zoneClickListener) {
        this.zoneClickListener = zoneClickListener;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @NonNull
    @Override
    public EditZoneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EditZoneHolder(parent, zoneClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull EditZoneHolder holder, int position) {
        holder.bind(options.get(position));
    }

    /**
     * Copies the list and redraws it.
     */
    public void setData(@NonNull List<SubscriptionOption> data) {
        // Copies the given list, so later changes to the caller's list do not show until setData
        // is called again.
        options.clear();
        options.addAll(data);
        notifyDataSetChanged();
    }

    public interface OnEdiZoneClickListener {
        void onEdiZoneClickListener(EditZoneHolder holder, SubscriptionOption option);
    }
}
