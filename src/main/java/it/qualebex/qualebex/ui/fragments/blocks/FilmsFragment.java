/*
 * Shows up to four film posters from the block's news items, with the block title in the toolbar
 * and the block action set up first. Each poster is bound as a click target for its item.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.widget.ImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

public class FilmsFragment extends BlockFragment {

    public int[] filmIds = new int[]{R.id.film_one, R.id.film_two, R.id.film_three, R.id.film_four};

    @Override
    public void bind(Block data) {
        setAction(data.getAction(), true);

        this.toolbar.setTitle(data.getTitle());
        ArrayList<BlockItemNews> newsItems = data.getNewsItems();

        View view = getView();

        if (view != null) {
            // Bounded by both lengths: 2 items fill only film_one and film_two, and 6 items fill
            // all four slots, ignoring the rest.
            for (int i = 0; i < filmIds.length && i < newsItems.size(); i++) {
                // The image is requested in its server-provided format. An item with no image
                // still gets its click binding below.
                if (newsItems.get(i).getImage() != null)
                    ImageLoader.load(newsItems.get(i).getImage().getFormatFromServer(), (ImageView) view.findViewById(filmIds[i]));

                BlockItemNews newsItem = newsItems.get(i);

                bindClick(view.findViewById(filmIds[i]), newsItem);
            }
        }

    }


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_films;
    }
}
