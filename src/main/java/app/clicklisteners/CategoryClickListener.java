/*
 * Click handler for two kinds of row. kind picks the branch, and holder and item must match that
 * branch's casts. Both branches pass a user id to their holder's click listener.
 */
package app.clicklisteners;

import android.view.View;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;

/**
 * Opens a profile. Kind 2: the user of an ignore row. Other kinds: the author of a profile row.
 */
public final class CategoryClickListener implements View.OnClickListener {
    public final Object holder;
    public final Object item;
    public final int kind;

    public CategoryClickListener(Object holder, Object item, int kind) {
        this.holder = holder;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2:
                ((EditUserDislikeHolder) holder).clickListener.onProfileClick(((User) item).getId());
                break;
            default:
                ((FeedProfileHolder) holder).clickListener.onShowProfile(((FeedModel) item).getSourceUserId());
                break;
        }
    }
}
