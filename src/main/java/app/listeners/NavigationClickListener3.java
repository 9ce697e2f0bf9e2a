/*
 * Maps a construction-time action code to one navigation-style click, casting target to the type
 * that code requires. Branches forward clicks to other buttons, open a channel, a reply, a gallery
 * or the filter picker, or go back from the toolbar. Any code above 5 is treated as the toolbar
 * back action.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataHolder.ChannelHeaderHolder;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;

public final class NavigationClickListener3 implements View.OnClickListener {
    public final Object target;
    public final int action;

    public NavigationClickListener3(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ((NewDiscussionAdapter.ContentMapHolder) target).actionButton.callOnClick();
                break;
            case 1:
                ((NewProductAdapter.ContentFormHolder) target).button.callOnClick();
                break;
            case 2:
                ChannelHeaderHolder headerHolder = ((ChannelHeaderHolder) target);

                // Retrieve channel
                Channel channel = (Channel) headerHolder.itemView.getTag();

                headerHolder.clickListener.onChannelClick(channel);
                break;
            case 3:
                CommentsFragment commentsFragment = ((CommentsFragment) target);
                commentsFragment.onReplyClick(null);
                break;
            case 4:
                // The content's image is handed to the gallery together with the clicked view's
                // context.
                GalleryActivity.start(((ContentDetails) target).getImage(), v.getContext());
                break;
            case 5:
                FilteredActivity activity = ((FilteredActivity) target);

                // The filter picker opens only once filters are loaded, and it receives the
                // current selections and the activity's result launcher.
                if (activity.filtersGroup != null) {
                    FilterChoiceActivity.start(activity.filtersGroup, activity.selectedFilter, activity.selectedTypes, activity, activity.filterLauncher);
                }
                break;
            default:
                // Go back
                ((CNToolbar) target).hostActivity.onBackPressed();
                break;
        }
    }
}
