/*
 * RecyclerView adapter that shows a list of Dislike items, each bound by a CategoryHolder built
 * with the current click listener. setData replaces the list contents without notifying the view,
 * so the caller refreshes it. The listener reaches holders only through their constructor, so it
 * should be set before the first layout.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataHolder.CategoryHolder;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder> {

    public final List<Dislike> categories = new ArrayList<>();
    public OnCategoryClickListener categoryClickListener;

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position is its own view type, so a recycled holder only ever returns to the position
     * it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryHolder(parent, categoryClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        holder.bind(categories.get(position));
    }

    public void setOnCategoryClickListener(@NonNull OnCategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

    public void setData(@NonNull List<Dislike> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(@NonNull Dislike dislike);
    }
}
