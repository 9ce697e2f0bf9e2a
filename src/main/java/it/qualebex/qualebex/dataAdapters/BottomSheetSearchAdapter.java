/*
 * A RecyclerView adapter for a searchable list of strings. setData loads both lists, filterData
 * narrows shownItems from allItems, and each row reports a tap through OnDialogClickListener. The
 * listener must be set before the first holders are made, since each holder keeps the one it was
 * given.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataHolder.BottomSheetSearchHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * allItems holds the full set. shownItems is what the list displays, which is narrowed by
 * filterData.
 */
public class BottomSheetSearchAdapter extends RecyclerView.Adapter<BottomSheetSearchHolder> {

    public OnDialogClickListener categoryClickListener;
    public final List<String> allItems = new ArrayList<>();
    public final List<String> shownItems = new ArrayList<>();

    @Override
    public int getItemCount() {
        return shownItems.size();
    }

    @NonNull
    @Override
    public BottomSheetSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener is captured when the holder is created, so set it before the first layout.
        return new BottomSheetSearchHolder(parent, categoryClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BottomSheetSearchHolder holder, int position) {
        holder.bind(shownItems.get(position));
    }

    /**
     * Holders created earlier keep the previous listener.
     */
    public void setOnCategoryClickListener(@NonNull OnDialogClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

    /**
     * Copies the list, clears any filter and redraws the list.
     */
    public void setData(@NonNull ArrayList<String> items) {
        allItems.clear();
        allItems.addAll(items);
        shownItems.clear();
        shownItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Case-insensitive match anywhere in the item: "mil" matches "Milano". An empty query shows
     * every item.
     */
    public void filterData(String query) {
        // Only shownItems is rebuilt and no notify call is made here, so the rows change when the
        // adapter is next notified.
        shownItems.clear();
        // A null query counts as empty, and "" is contained in every string, so every item is
        // shown. Lower-casing uses the default locale on both sides.
        final String lower = query == null ? "" : query.toLowerCase();
        for (String item : allItems) {
            if (item.toLowerCase().contains(lower)) {
                shownItems.add(item);
            }
        }
    }

    public interface OnDialogClickListener {
        void onItemClick(@NonNull String item);

        /**
         * Called by the row that was tapped; reports its text.
         */
        default void onDialogClickListener(BottomSheetSearchHolder holder, @NonNull String item) {
            // The holder argument is dropped, so an implementer only needs onItemClick.
            onItemClick(item);
        }
    }
}
