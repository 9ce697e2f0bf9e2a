/*
 * Adapter over a single list instance of ContentDetails. onCreateViewHolder inflates the small
 * article layout. onBindViewHolder passes each item with a flag that shows the divider under every
 * row but the last. Each holder wires its click once, at creation, to an ItemClickListener with
 * kind 1. The holder stores no content, so that listener receives only the holder and the kind.
 */
package app.comments.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ItemClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of contents, one small row each (picture and title). A tap opens the content.
 */
public class ContentAdapter2 extends RecyclerView.Adapter<ContentAdapter2.ContentHolder> {

    /**
     * The list is final, so callers change its contents rather than replace it, and must notify
     * the adapter afterwards.
     */
    public final List<ContentDetails> contents = new ArrayList<>();

    @NonNull
    @Override
    public ContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_article, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContentHolder holder, int position) {
        // With three items, positions 0 and 1 show a divider and position 2 does not. A single
        // item shows none.
        holder.bind(contents.get(position), position < contents.size() - 1);
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    public static class ContentHolder extends RecyclerView.ViewHolder {
        public final View divider;
        public final ImageView imageView;
        public final TextView titleView;

        public ContentHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.small_article_divider);
            imageView = itemView.findViewById(R.id.small_article_image);
            titleView = itemView.findViewById(R.id.small_article_title);
            itemView.setOnClickListener(new ItemClickListener(this, 1));
        }

        public void bind(ContentDetails content, boolean showDivider) {
            // Set on every bind, because a recycled holder may last have been the final row, or
            // the reverse.
            divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
            titleView.setText(content.getTitle());
            // Cleared so a recycled row shows no stale picture when this content has none.
            imageView.setImageDrawable(null);
            if (content.getImage() != null) {
                ImageLoader.load(content.getImage(), imageView);
            }
        }
    }
}
