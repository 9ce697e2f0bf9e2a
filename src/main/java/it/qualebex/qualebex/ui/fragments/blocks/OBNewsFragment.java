/*
 * Binds a block into the two-item layout. A today block hides the standard toolbar; any other
 * block hides the today toolbar and gets a centered title. In both cases items 0 and 1 go into the
 * first and second slots.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItem;
import it.qualebex.qualebex.ui.utils.CNToolbar;

import java.util.ArrayList;

public class OBNewsFragment extends BlockFragment {

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_two;
    }

    @Override
    public void bind(Block block) {
        // For a non-today block with a view, the action is set again below with false, and that
        // later call is the one left in effect.
        setAction(block.getAction(), true);
        if (block.isToday()) {
            toolbar.hide();
        } else {
            if (getView() != null) {
                View today = getView().findViewById(R.id.today_toolbar);
                today.setVisibility(View.GONE);
                toolbar.setTitle(block.getTitle(), CNToolbar.GRAVITY_CENTER);
                setAction(block.getAction(), false);
            }
        }

        ArrayList<BlockItem> items = block.getItems();
        bindSimpleContentItem(R.id.first_item, items, 0);
        bindSimpleContentItem(R.id.second_item, items, 1);
    }
}
