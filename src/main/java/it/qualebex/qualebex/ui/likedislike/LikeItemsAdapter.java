/*
 * Shared base for RecyclerView adapters of content lists: contents holds the items, one row per
 * item by default, while subclasses create and bind the holders. addAll appends a page and clear
 * empties the list, each followed by a full redraw so the count and rows stay in step.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;

/**
 * Base of the lists of contents (search results, events): holds the contents shown, one row each
 * unless a subclass adds rows of its own.
 */
public abstract class LikeItemsAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public final CoreActivity coreActivity;
    /**
     * Changed only through clear and addAll here, both of which notify afterwards.
     */
    public final ArrayList<ContentDetails> contents = new ArrayList<>();

    public LikeItemsAdapter(CoreActivity activity) {
        this.coreActivity = activity;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    public void clear() {
        contents.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends a page of contents and redraws the list.
     */
    public void addAll(ArrayList<ContentDetails> items) {
        contents.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Row of one content; it keeps the content it shows.
     */
    public class LikeItemHolder extends RecyclerView.ViewHolder {

        /**
         * Lets subclass holders reach the adapter that created them.
         */
        public final LikeItemsAdapter<VH> outer = LikeItemsAdapter.this;
        public final Activity hostActivity;
        public ContentDetails content;

        public LikeItemHolder(View itemView, Activity activity) {
            super(itemView);
            this.hostActivity = activity;
        }

        public void bind(@NonNull ContentDetails content) {
            // A rebound holder replaces the stored content with the new item.
            this.content = content;
        }
    }
}
