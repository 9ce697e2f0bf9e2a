/*
 * A three-item news block: one large item followed by two small ones. The toolbar choice matches
 * the two-item block, except the title is centered and the action is set with false.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.CNToolbar;

import java.util.ArrayList;

public class NewsTripleFragment extends BlockFragment {

    @Override
    public void bind(Block data) {

        ArrayList<BlockItemNews> items = data.getNewsItems();
        if (data.isToday()) {
            this.toolbar.hide();
        }
        else {
            if (getView() != null) {
                getView().findViewById(R.id.today_toolbar).setVisibility(View.GONE);
            }
            toolbar.setTitle(data.getTitle(), CNToolbar.GRAVITY_CENTER);
            setAction(data.getAction(), false);
        }

        // The large item uses the three-argument overload; the two small rows pass an extra true.
        bindSimpleContentItemNews(R.id.item_large, items, 0);
        bindSimpleContentItemNews(R.id.first_item_small, items, 1, true);
        bindSimpleContentItemNews(R.id.second_item_small, items, 2, true);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_three;
    }
}
