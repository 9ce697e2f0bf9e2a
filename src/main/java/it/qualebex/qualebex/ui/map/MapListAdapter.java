/*
 * Backs a vertical RecyclerView of content rows, with an optional loading row at position 0. The
 * constructor installs a linear layout manager and attaches the adapter to the list. Rows arrive
 * through setData or addItems. makeRequest asks an OnActionListener for data around a centre, and
 * that centre also becomes the point each row measures its distance from. Row clicks go from
 * MapListHolder to clickListener, which setListener(OnActionListener) maps to the content id.
 */
package it.qualebex.qualebex.ui.map;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import helpers.LoadingStateRunnable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ViewHelper;

public class MapListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final RecyclerView recyclerView;

    /**
     * Holds data rows only. While the loading row shows, each adapter position is one more than
     * its index here.
     */
    public final List<ContentDetails> items = new ArrayList<>();
    public MapListHolder.OnClickListener clickListener;
    public LatLng home;

    /**
     * Starts true, so an empty list shows only the loading row and getItemCount returns 1.
     */
    public boolean showLoadingItem = true;
    public OnActionListener actionListener;
    public boolean refreshing;

    public MapListAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(this);
    }

    public void setListener(MapListHolder.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * A row click reports the content id; list requests go to onLoadMore.
     */
    public void setListener(OnActionListener listener) {
        this.actionListener = listener;
        // This replaces a listener set through the other overload. Holders keep the clickListener
        // they got when created, so existing holders keep the old one.
        this.clickListener = details -> listener.onSelectedItem(details.getId());
    }

    public void setHome(LatLng home) {
        this.home = home;
    }

    // Items methods
    // -------------------------

    public void addItems(List<ContentDetails> items) {
        // New items go to the front and push existing rows down.
        this.items.addAll(0, items);
        notifyDataSetChanged();
    }

    /**
     * append false replaces the rows; either way the loading row goes and the refresh ends.
     */
    public void setData(List<ContentDetails> data, boolean append) {
        if (!append) {
            items.clear();
        }
        items.addAll(data);
        refreshing = false;
        notifyDataSetChanged();
        // The loading change is posted to the RecyclerView to run later, after the data change
        // above.
        setInLoading(false);
    }

    public void resetAdapter() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * The center becomes the point the rows measure their distance from.
     */
    public void makeRequest(boolean refresh, LatLng center) {
        // home changes even when no listener is set, so rows rebound later still use the new
        // centre.
        home = center;
        if (actionListener != null) {
            actionListener.onLoadMore(refresh, center);
        }
    }

    public void setInLoading(boolean inLoading) {

        recyclerView.post(new LoadingStateRunnable(this, inLoading));
    }

    // Adapter Methods
    // ---------------------------

    @Override
    public int getItemCount() {
        // Example: 3 items with the loading row give 4 positions, and without it 3.
        return items.size() + (showLoadingItem ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the loading row and type 0 a content row; onCreateViewHolder picks the holder
        // by these values.
        if (showLoadingItem && position == 0)
            return 1;

        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
            case 1:
                return new LoadingHolder(parent);

            default:
                return new MapListHolder(parent, clickListener);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 0) {

            // Example: with the loading row and 3 items, position 3 becomes index 2, the last
            // item, so its divider is hidden.
            if (showLoadingItem)
                position--;

            ((MapListHolder) holder).bind(items.get(position), position != items.size() - 1, home);
        }

    }

    public interface OnActionListener {
        void onSelectedItem(String articleId);

        void onLoadMore(boolean refresh, LatLng center);
    }

    public static class LoadingHolder extends RecyclerView.ViewHolder {

        public LoadingHolder(ViewGroup parent) {
            super(ViewHelper.inflate(parent, R.layout.item_loading, parent, false));
        }

    }

}
