package it.qualebex.qualebex.ui.filtered.films;

import android.view.View;

import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Listener eseguito se l'immagine del film non e' stata caricata correttamente
 */
public class FilmPosterListener implements ImageLoader.ImageLoadListener {

    public final FilmsAdapter.FilmViewHolder holder;
    public final ContentDetails details;

    /**
     * Keeps the holder and the film it was bound to, for the check in onError.
     */
    public FilmPosterListener(FilmsAdapter.FilmViewHolder holder, ContentDetails details) {

        this.holder = holder;
        this.details = details;
    }

    /**
     * Se l'id del contenuto corrisponde all'id del contenuto mostrato dall'holder, rende visibile il titolo del film
     */
    @Override
    public void onError() {
        // The holder may have been rebound to another film while the image loaded. The title is
        // shown only if the tag still holds content with the same id.
        if (details.getId().equals(((ContentDetails) holder.itemView.getTag()).getId()))
            holder.titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {

    }
}
