/*
 * Shows a list of upload-type categories, each row with an image and a title taken from a
 * ContentTypeCategoryModel. Every row uses the same holder type. onBindViewHolder fills the row
 * and then attaches a fresh click listener that carries the holder and the bound item, so a reused
 * holder always reports its current item.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ViewHelper;
import app.listeners.FeedActionClickListener;

public class NewTypeUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own copy, filled only by setData.
     */
    public final List<ContentTypeCategoryModel> items = new ArrayList<>();
    public final NewTypeUploadEventListener listener;

    public NewTypeUploadAdapter(NewTypeUploadEventListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UploadTypeHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UploadTypeHolder uploadTypeHolder = (UploadTypeHolder) holder;
        ContentTypeCategoryModel item = this.items.get(position);
        uploadTypeHolder.bind(item);
        uploadTypeHolder.itemView.setOnClickListener(new FeedActionClickListener(uploadTypeHolder, item, 0));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the list but sends no change notification. The caller must notify the adapter for the
     * RecyclerView to show the new rows.
     */
    public void setData(List<ContentTypeCategoryModel> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public static class UploadTypeHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView imageView;
        public final QualeBexTextView titleView;
        public final NewTypeUploadEventListener listener;

        public UploadTypeHolder(ViewGroup group, NewTypeUploadEventListener listener) {
            super(ViewHelper.inflate(group, R.layout.item_type_upload, group, false));
            this.listener = listener;
            this.imageView = itemView.findViewById(R.id.new_product_image);
            this.titleView = itemView.findViewById(R.id.new_product_title);
        }

        /**
         * Loads the image through ImageLoader and sets the title text. No click handling is set
         * here; onBindViewHolder does that.
         */
        private void bind(ContentTypeCategoryModel item) {
            ImageLoader.load(item.getImage(), this.imageView);
            this.titleView.setText(item.getTitle());
        }
    }
}
