/*
 * Shows dislike choices as a grid of image tiles that the user can select and deselect. The
 * dislikes list is the caller's own; selection lives in selectedDislikes, which a tile click
 * updates before passing the click on to the caller's listener. onBindViewHolder loads the image
 * with Glide and restores the tick from selectedDislikes, so recycled holders show the right
 * state.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ViewHelper;

public class EditorialAdapter extends RecyclerView.Adapter<EditorialAdapter.EditorialHolder> {

    public final List<Dislike> dislikes;
    public final View.OnClickListener itemClickListener;

    /**
     * Selected items in click order; getSelectedDislike returns this live list, not a copy.
     */
    public final List<Dislike> selectedDislikes;

    public EditorialAdapter(List<Dislike> dislikes, View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        this.dislikes = dislikes;
        this.selectedDislikes = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return dislikes.size();
    }

    public List<Dislike> getSelectedDislike() {
        return selectedDislikes;
    }

    @NonNull
    @Override
    public EditorialHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                              int viewType) {
        View view = ViewHelper.inflate(parent, R.layout.item_filter_category, parent, false);
        return new EditorialHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final EditorialHolder editorialHolder,
                                 final int position) {
        final Dislike dislike = dislikes.get(position);
        TextView label = editorialHolder.itemView.findViewById(R.id.filter_type_label);
        label.setText(dislike.getTitle());
        ImageView photoView = editorialHolder.itemView.findViewById(R.id.filter_item_pic);
        // Clears a recycled view's old image so it is not shown while Glide loads the new one.
        photoView.setImageDrawable(null);
        // DATA caches the fetched source data on disk; the cross-fade lasts 300 ms.
        Glide.with(editorialHolder.itemView.getContext())
                .load(dislike.getImage())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(photoView);

        // Holders are reused, so the tick is reset from the selection list on every bind.
        editorialHolder.setChecked(selectedDislikes.contains(dislike));
        editorialHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tick's visibility is the toggle state: visible means selected, so a click
                // removes, otherwise it adds. Together with the contains check in bind, this keeps
                // one tile from adding the same Dislike twice.
                if (editorialHolder.checkView.getVisibility() == View.VISIBLE) {
                    selectedDislikes.remove(dislike);
                    editorialHolder.setChecked(false);
                }
                else {
                    selectedDislikes.add(dislike);
                    editorialHolder.setChecked(true);
                }
                // Called after the selection changes, so the caller's handler sees the updated
                // list.
                itemClickListener.onClick(view);
            }
        });
    }

    public static class EditorialHolder extends RecyclerView.ViewHolder {
        public final View checkView;
        public final View iconView;

        private EditorialHolder(View view) {
            super(view);
            checkView = view.findViewById(R.id.filter_type_check);
            iconView = view.findViewById(R.id.img_icon);
            // New holders start unselected until bound.
            setChecked(false);
        }

        public void setChecked(boolean isChecked) {
            // Tick and icon always show and hide together.
            checkView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            iconView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }
}
