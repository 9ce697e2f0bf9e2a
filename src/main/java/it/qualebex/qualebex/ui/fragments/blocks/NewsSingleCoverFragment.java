/*
 * Binds a full-cover single news block from the first news item: image, title, category and an
 * info line with relative time and comment count. The whole view is the click target and is bound
 * for likes. A block with no items returns before any view is touched.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public class NewsSingleCoverFragment extends BlockFragment {

    @Override
    public void bind(Block data) {
        // An empty block returns early, so get(0) below always has an item.
        if (data.getNewsItems().size() == 0) return;
        BlockItemNews blockItemTypeNews = data.getNewsItems().get(0);

        if (getView() != null) {
            ImageView img = getView().findViewById(R.id.item_single_img);
            final TextView title = getView().findViewById(R.id.item_single_title);
            final TextView category = getView().findViewById(R.id.item_single_category);
            final TextView info = getView().findViewById(R.id.block_single_info);

            title.setText(blockItemTypeNews.getTitle());
            category.setText(blockItemTypeNews.getCategory());

            // Today blocks swap the category background for the feature_today_radius drawable.
            if (getContext() != null && data.isToday())
                category.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.feature_today_radius));

            ImageLoader.load(blockItemTypeNews.getImage(), img);
            bindClick(getView(), blockItemTypeNews);

            String time = DateUtils.getRelativeTimeSpanString(blockItemTypeNews.getDate());
            int comments = blockItemTypeNews.getCommentsCount();
            // With time T and 3 comments, the text reads "T   3 comments", using the lowercased
            // comments string. With 0 comments, trim removes the trailing three spaces, leaving
            // only T.
            info.setText((time + "   " + (comments != 0 ? comments + " " + getString(R.string.comments).toLowerCase() : "")).trim());
            // Both flags are true here, while the plain single block passes false as the last one.
            bindLike(getView(), blockItemTypeNews, true, true);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_single_cover;
    }
}
