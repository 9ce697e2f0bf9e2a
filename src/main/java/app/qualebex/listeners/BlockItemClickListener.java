/*
 * On click, opens a news block item in ContentActivity at a content URL built from the item's base
 * URL and its id.
 */
package app.qualebex.listeners;

import android.view.View;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.content.ContentActivity;

public final class BlockItemClickListener implements View.OnClickListener {
    public final BlockItemNews item;
    public final int position;
    public final View view;

    public BlockItemClickListener(BlockItemNews item, int position, View view) {
        this.item = item;
        this.position = position;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        // Differs from ApiBlockItemClickListener only in reading getBaseUrl; the context still
        // comes from the stored view, not the clicked one.
        ContentActivity.openUrl(
                ContentCtrl.getContentUrl(item.getBaseUrl(), item.getId()),
                0,
                position,
                this.view.getContext()
        );
    }
}
