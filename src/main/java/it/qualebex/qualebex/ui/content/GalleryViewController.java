/*
 * Shows a horizontal strip of gallery images inside a content view. The constructor finds the
 * gallery container in the view it is given, then takes its title and RecyclerView from that
 * container. loadGallery fills the title and installs a new GalleryAdapter over the gallery's
 * image list. Each row holder inflates a small item layout and loads that image's mid-quality
 * landscape picture into its ImageView.
 */
package it.qualebex.qualebex.ui.content;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ActionClickListener;
import app.listeners.ViewHelper;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentGallery;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

public class GalleryViewController {

    public final TextView titleView;
    public final RecyclerView recyclerView;

    public GalleryViewController(View contentView) {
        View galleryView = contentView.findViewById(R.id.view_gallery);

        recyclerView = galleryView.findViewById(R.id.recycler);
        // Items scroll sideways in their natural order, because the layout manager is horizontal
        // and reverseLayout is false.
        recyclerView.setLayoutManager(new LinearLayoutManager(galleryView.getContext(), LinearLayoutManager.HORIZONTAL, false));

        titleView = galleryView.findViewById(R.id.title);
    }

    public void loadGallery(ContentGallery gallery) {
        // A null or empty title leaves the view's current text unchanged rather than clearing it.
        if (gallery.getTitle() != null && !gallery.getTitle().isEmpty()) {
            titleView.setText(gallery.getTitle());
        }
        // Each call builds a new adapter, which replaces any adapter set by an earlier call.
        recyclerView.setAdapter(new GalleryAdapter(gallery.getImages()));
    }

    public static class GalleryAdapter extends RecyclerView.Adapter {

        /**
         * The list is kept by reference, and getItemCount reads its size on every call.
         */
        public final ArrayList<ContentImage> images;

        public GalleryAdapter(ArrayList<ContentImage> images) {
            this.images = images;
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GalleryImageViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((GalleryImageViewHolder) holder).loadImage(images.get(position));
        }

        //ViewHolder
        public class GalleryImageViewHolder extends RecyclerView.ViewHolder {
            /**
             * Gives the holder, which is passed to the click listener below, a reference to the
             * adapter that created it.
             */
            public final GalleryAdapter adapter = GalleryAdapter.this;
            public final ImageView imageView;

            public GalleryImageViewHolder(ViewGroup parent) {
                super(ViewHelper.inflate2(parent, R.layout.view_gallery_item_small, parent, false));

                imageView = itemView.findViewById(R.id.image);
                imageView.setOnClickListener(new ActionClickListener(this, 2));
            }

            void loadImage(ContentImage media) {
                // Every row requests the MID quality landscape version of its image.
                ImageLoader.load(media.getLandscape(ContentImage.Quality.MID), imageView);
            }
        }
    }
}
