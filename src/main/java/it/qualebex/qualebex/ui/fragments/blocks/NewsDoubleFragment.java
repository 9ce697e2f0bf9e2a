/*
 * A two-item news block. A "today" block hides the regular toolbar and leaves today_toolbar
 * visible. Any other block hides today_toolbar and gives the regular toolbar the title and the
 * action. Items 0 and 1 are then bound into first_item and second_item.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;

import java.util.ArrayList;

public class NewsDoubleFragment extends BlockFragment {

    @Override
    public void bind(Block data) {
        ArrayList<BlockItemNews> items = data.getNewsItems();

        // Exactly one of the two toolbars stays visible, chosen by isToday().
        if (data.isToday()) {
            this.toolbar.hide();
        }
        else {
            if (getView() != null) {
                getView().findViewById(R.id.today_toolbar).setVisibility(View.GONE);
            }
            this.toolbar.setTitle(data.getTitle());
            setAction(data.getAction(), true);
        }

        // Both items use the three-argument overload, without the extra flag the triple block
        // passes for its small rows.
        bindSimpleContentItemNews(R.id.first_item, items, 0);
        bindSimpleContentItemNews(R.id.second_item, items, 1);
    }


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_two;
    }
}
