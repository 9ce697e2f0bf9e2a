/*
 * Shows a numbered top-five list. The toolbar gets the block title centered, the block action is
 * set with false, and the labels 1 to 5 are written into each row's count view. Rows are then
 * bound to items 0 to 4 through bindSimpleContentItemNews, with its trailing flag set to true.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.ArrayList;

public class LatestNewsFragment extends BlockFragment {

    @Override
    public void bind(Block data) {
        ArrayList<BlockItemNews> newsItem = data.getNewsItems();
        toolbar.setTitle(data.getTitle(), CNToolbar.GRAVITY_CENTER);
        setAction(data.getAction(), false);

        // Rank labels are written only when the view exists; the row bindings below sit outside
        // this check.
        if (getView() != null) {
            ((QualeBexTextView)getView().findViewById(R.id.latest_news_first).findViewById(R.id.count)).setText(String.valueOf(1));
            ((QualeBexTextView)getView().findViewById(R.id.latest_news_two).findViewById(R.id.count)).setText(String.valueOf(2));
            ((QualeBexTextView)getView().findViewById(R.id.latest_news_three).findViewById(R.id.count)).setText(String.valueOf(3));
            ((QualeBexTextView)getView().findViewById(R.id.latest_news_four).findViewById(R.id.count)).setText(String.valueOf(4));
            ((QualeBexTextView)getView().findViewById(R.id.latest_news_five).findViewById(R.id.count)).setText(String.valueOf(5));
        }

        // Row n+1 gets item n, so each rank label matches its item's position in the list.
        bindSimpleContentItemNews(R.id.latest_news_first, newsItem, 0, true);
        bindSimpleContentItemNews(R.id.latest_news_two, newsItem, 1, true);
        bindSimpleContentItemNews(R.id.latest_news_three, newsItem, 2, true);
        bindSimpleContentItemNews(R.id.latest_news_four, newsItem, 3, true);
        bindSimpleContentItemNews(R.id.latest_news_five, newsItem, 4, true);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_latest_news;
    }
}
