/*
 * Binds a single news item with its HTML description shown as cropped text. On each bind, the
 * body, the cover image and the layout containers are stored in public fields, description is
 * reset, and the fragment itself is handed to CroppedTextListener and ImageLayoutChangeListener.
 * The cover image is not loaded here; a layout-change listener on the cover view receives the
 * item's image instead. The root view is bound for clicks and likes.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import croplisteners.CroppedTextListener;

import app.qualebex.listeners.ImageLayoutChangeListener;

import com.google.android.material.imageview.ShapeableImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public class NewsSingleFragment extends BlockFragment {

    public static final int DEFAULT_VALUE = 0;
    /**
     * These view fields are refreshed on every bind that has a view, and stay null until the first
     * one.
     */
    public QualeBexTextView bodyText;
    public ShapeableImageView coverImage;
    public View imagePercentContainer, infoContainer;
    public ConstraintLayout imagePercentLayout;
    public String description = null;

    @Override
    public void bind(Block data) {
        // Cleared first so a previous item's description never survives a bind, even when the
        // block turns out to be empty or has no view.
        description = null;
        if (getView() != null) {
            coverImage = getView().findViewById(R.id.block_single_image);
            final TextView title = getView().findViewById(R.id.block_single_title);
            final TextView category = getView().findViewById(R.id.block_single_category);
            final TextView info = getView().findViewById(R.id.block_single_info);
            bodyText = getView().findViewById(R.id.block_single_body);
            infoContainer = getView().findViewById(R.id.info_container);
            imagePercentContainer = getView().findViewById(R.id.image_percent_container);
            imagePercentLayout = getView().findViewById(R.id.image_percent_layout);

            // The empty check comes after the view lookups, so the fields are still refreshed for
            // an empty block.
            if (data.getNewsItems().size() == 0) return;

            BlockItemNews blockItemTypeNews = data.getNewsItems().get(0);

            title.setText(blockItemTypeNews.getTitle());
            category.setText(blockItemTypeNews.getCategory());

            // The description is parsed as HTML and passed to setCroppedText along with a listener
            // holding this fragment.
            bodyText.setCroppedText(Html.fromHtml(blockItemTypeNews.getDescription()), new CroppedTextListener(this));

            if (data.isToday() && getContext() != null)
                category.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.feature_today_radius));

            // image
            ContentImage blockItemImage = blockItemTypeNews.getImage();
            // Without an image, no layout listener is attached and the cover view is left as the
            // layout gives it.
            if (blockItemImage != null) {
                coverImage.addOnLayoutChangeListener(new ImageLayoutChangeListener(this, blockItemImage));
            }

            if (getView() != null) {
                bindClick(getView(), blockItemTypeNews);
            }

            String time = DateUtils.getRelativeTimeSpanString(blockItemTypeNews.getDate());
            int comments = blockItemTypeNews.getCommentsCount();
            info.setText((time + "   " + (comments != 0 ? comments + " " + getString(R.string.comments).toLowerCase() : "")).trim());
            // The last flag is false here, unlike the cover variant, which passes true.
            bindLike(getView(), blockItemTypeNews, true, false);

        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_single;
    }
}
