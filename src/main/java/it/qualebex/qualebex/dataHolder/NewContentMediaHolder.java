/*
 * Binds one item of the new-content media list. The constructor looks up the preview, the remove
 * button and the cover and video labels once; callers then set each part through the display
 * methods. Each method sets both VISIBLE and GONE because a recycled holder keeps the state of the
 * item it showed before.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * One picked photo or video of a new content: its preview, the cover and video labels, and the
 * remove button, shown only while the list is being edited.
 */
public class NewContentMediaHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final View removeButton;
    public final View coverLabel;
    public final View videoLabel;

    public NewContentMediaHolder(@NonNull View itemView) {
        super(itemView);

        // findViewById returns null for an id missing from the item layout, which would only fail
        // later in a display method.
        imageView = itemView.findViewById(R.id.item_new_content_image);
        removeButton = itemView.findViewById(R.id.item_new_content_remove_btn);
        coverLabel = itemView.findViewById(R.id.item_new_content_cover_label);
        videoLabel = itemView.findViewById(R.id.item_new_content_video_label);
    }

    /**
     * The preview comes from the local file (a video shows its first frame).
     */
    public void displayImage(NewContentMediaAdapter.NewMedia media, boolean editing) {
        // Loaded on every bind, since a reused holder still shows the previous item's preview.
        ImageLoader.load(media.path, imageView);
        removeButton.setVisibility(editing ? View.VISIBLE : View.GONE);
    }

    public void displayHeadLabel(boolean isCover) {
        coverLabel.setVisibility(isCover ? View.VISIBLE : View.GONE);
    }

    public void displayVideoLabel(boolean isVideo) {
        videoLabel.setVisibility(isVideo ? View.VISIBLE : View.GONE);
    }
}
