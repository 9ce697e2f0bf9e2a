/*
 * Fills a block with one or two blog entries. Each entry shows a title, an abstract, and an author
 * name and image taken from the item's JSON data, and a click opens it through bindBlogClick. The
 * second entry and its divider appear only when the block holds exactly two items. The toolbar
 * title is set before the view check, so it depends on the toolbar that onViewCreated builds
 * before calling bind.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import org.json.JSONException;

public class BlogFragment extends BlockFragment {

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_opinion;
    }


    @Override
    public void bind(Block data) throws JSONException {
        this.toolbar.setTitle(data.getTitle(), CNToolbar.GRAVITY_CENTER);
        if (getView() != null) {
            View firstItem = getView().findViewById(R.id.first_item_opinion);
            View secondItem = getView().findViewById(R.id.second_item_opinion);
            View secondItemDivider = getView().findViewById(R.id.second_item_divider);
            // The first item must exist; an empty list throws from get(0).
            BlockItemNews first = data.getNewsItems().get(0);
            ((QualeBexTextView) firstItem.findViewById(R.id.blog_article_title)).setText(first.getTitle());
            ((QualeBexTextView) firstItem.findViewById(R.id.blog_article_abstract)).setText(first.getDescription());
            ((QualeBexTextView) firstItem.findViewById(R.id.blog_author_name)).setText(first.getData().getString("author"));
            String firstImage = first.getData().getString("image");
            // Author images are loaded without Glide's disk cache.
            ImageLoader.load(firstImage, (ImageView) firstItem.findViewById(R.id.blog_author_image), DiskCacheStrategy.NONE);
            this.bindBlogClick(firstItem, first);
            // Exactly two items show the second entry; one item, or three or more, hides both the
            // second entry and its divider.
            if (data.getNewsItems().size() == 2) {
                secondItemDivider.setVisibility(View.VISIBLE);
                secondItem.setVisibility(View.VISIBLE);
                BlockItemNews second = data.getNewsItems().get(1);
                ((QualeBexTextView) secondItem.findViewById(R.id.blog_article_title)).setText(second.getTitle());
                ((QualeBexTextView) secondItem.findViewById(R.id.blog_article_abstract)).setText(second.getDescription());
                ((QualeBexTextView) secondItem.findViewById(R.id.blog_author_name)).setText(second.getData().getString("author"));
                String secondImage = second.getData().getString("image");
                ImageLoader.load(secondImage, (ImageView) secondItem.findViewById(R.id.blog_author_image), DiskCacheStrategy.NONE);
                this.bindBlogClick(secondItem, second);
            } else {
                secondItem.setVisibility(View.GONE);
                secondItemDivider.setVisibility(View.GONE);
            }
        }
    }
}
