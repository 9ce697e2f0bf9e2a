/*
 * Routes a click to one of nine actions chosen by the integer action code, casting the stored
 * Object target when the click arrives. Branches forward content types or channels taken from a
 * holder's itemView tag, open a user's public profile, notify listeners, reload a recycler
 * fragment from page 0, or start a toolbar search.
 */
package app.ui.listeners;

import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataHolder.ChannelHolder;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.UsersListActivity;
import it.qualebex.qualebex.ui.content.head.HeadItem;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetCloseHolder;
import it.qualebex.qualebex.ui.fragments.SignInFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;

/** Click listener that runs one of several actions on its target, chosen by {@code action}. */
public final class RowClickDispatcher implements View.OnClickListener {

    /**
     * Values 1 to 8 pick a branch. Any other value falls to the default branch, which expects a
     * CNToolbar.
     */
    public final int action;
    public final Object target;

    public RowClickDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 1:
                NewDiscussionAdapter.ContentMapHolder contentMapHolder = (NewDiscussionAdapter.ContentMapHolder) target;
                // Input type 0 is InputType.TYPE_NULL. It is set before the listener runs, so the
                // field stops taking keyboard text once this item is picked.
                contentMapHolder.input.setInputType(0);
                contentMapHolder.listener.onItemSelected((NewContent.ContentType) contentMapHolder.itemView.getTag());
                return;
            case 2:
                NewProductAdapter.ContentFormHolder contentFormHolder = (NewProductAdapter.ContentFormHolder) target;
                // Same as case 1, for the product form holder.
                contentFormHolder.input.setInputType(0);
                contentFormHolder.listener.onItemSelected((NewContent.ContentType) contentFormHolder.itemView.getTag());
                return;
            case 3:
                ChannelHolder channelHolder = (ChannelHolder) target;
                Channel channel = (Channel) channelHolder.itemView.getTag();
                channelHolder.clickListener.onChannelClick(channel);
                return;
            case 4:
                UsersListActivity.UsersAdapter.UserViewHolder userViewHolder = (UsersListActivity.UsersAdapter.UserViewHolder) target;
                // The holder's absolute adapter position indexes the adapter's users list, so the
                // profile opened belongs to the clicked row.
                String id = userViewHolder.usersAdapter.users.get(userViewHolder.getAbsoluteAdapterPosition()).getId();
                UsersListActivity usersListActivity = userViewHolder.usersAdapter.usersListActivity;
                PublicProfileActivity.startActivity(usersListActivity.getContext(), id);
                return;
            case 5:
                HeadItem headItem = (HeadItem) target;
                HeadItem.ClickListener clickListener = headItem.clickListener;
                // A head item without a click listener ignores the click.
                if (clickListener != null) {
                    clickListener.onClick(headItem);
                    return;
                }
                return;
            case 6:
                RecyclerFragment recyclerFragment = (RecyclerFragment) target;
                // Progress is shown before page 0 is requested, so the reload starts again from
                // the first page.
                recyclerFragment.showProgress();
                recyclerFragment.getPage(0);
                return;
            case 7:
                ((BottomSheetCloseHolder) target).clickListener.onItemClose();
                return;
            case 8:
                ((SignInFragment) target).eventListener.onSkipButton();
                return;
            default:
                ((CNToolbar) target).startSearch();
                return;
        }
    }
}
