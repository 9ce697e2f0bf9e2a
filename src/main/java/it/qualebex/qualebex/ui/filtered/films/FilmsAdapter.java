/*
 * Backs the two-column film grid: items holds the films in display order, grows through addAll and
 * empties through clear, and neither call notifies the RecyclerView, so the caller must. Each bind
 * tags the row's itemView with its item, which FilmPosterListener compares by id when a poster
 * fails. A recycled row therefore shows the title only for the film it currently displays. The
 * title stays hidden unless the item has no image or its poster load reports an error.
 */
package it.qualebex.qualebex.ui.filtered.films;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ViewHelper;

import app.listeners2.NavigationClickListener;

/**
 * Adapter della lista dei film
 */
public class FilmsAdapter extends RecyclerView.Adapter<FilmsAdapter.FilmViewHolder> {

    public List<ContentDetails> items = new ArrayList<>();
    /**
     * View holder di un film
     */
    public class FilmViewHolder extends RecyclerView.ViewHolder {
        public final FilmsAdapter adapter = FilmsAdapter.this;
        public final ImageView poster;
        public final TextView titleView;

        public FilmViewHolder(ViewGroup parent) {
            super(ViewHelper.inflateLayout(parent, R.layout.item_film, parent, false));

            poster = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.film_title);

            itemView.findViewById(R.id.click_view).setOnClickListener(new NavigationClickListener(this, 1));
        }
    }

    /**
     * Aggiunge i film all'elenco
     */
    public void addAll(List<ContentDetails> elements) {
        items.addAll(elements);
    }
    /**
     * Svuota la lista dei film
     */
    public void clear() {
        items.clear();
    }

    @Override
    @NonNull
    public FilmViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilmViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(FilmViewHolder holder, int position) {
        ContentDetails item = items.get(position);
        // The tag must be set before the load starts, because a failing poster listener reads it
        // to check the row still shows this film.
        holder.itemView.setTag(item);

        // The title is hidden on every bind because a reused holder may still have it visible from
        // a previous film.
        holder.titleView.setVisibility(View.GONE);
        holder.titleView.setText(item.getTitle());

        // Clearing the drawable keeps a recycled row from showing the old poster while the new one
        // loads or if it fails.
        holder.poster.setImageDrawable(null);
        if (item.getImage() != null) {
            ImageLoader.load(item.getImage().getOriginal(ContentImage.Quality.MID), holder.poster,
                    new FilmPosterListener(holder, item));
        } else {
            // With no image there is no load and no listener, so the title is the only visible
            // label.
            holder.titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
