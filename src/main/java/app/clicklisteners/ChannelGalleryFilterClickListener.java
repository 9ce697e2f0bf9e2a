/*
 * Dispatches one of five click actions by actionType on an untyped target and payload. The actions
 * open a channel from an event holder, show a comment author's picture in the gallery, open an
 * author's public profile, open a feed item's comments, or return the chosen filter to the calling
 * activity. Each branch casts target and payload to its own types. Any value other than 0 to 3
 * runs the filter branch.
 */
package app.clicklisteners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileAvatarClickHandler;
import it.qualebex.qualebex.ui.feed.controller.FeedAuthorClickHandler;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;

import java.util.ArrayList;
import java.util.List;

public final class ChannelGalleryFilterClickListener implements View.OnClickListener {
    // Selects which of the bundled click actions runs on the target.
    public final int actionType;
    /**
     * Holder, handler or activity the action runs on; actionType fixes its runtime type.
     */
    public final Object target;
    /**
     * Per-action data: the channel list, a CommentAuthor, a FeedModel or the list of filters.
     */
    public final Object payload;

    public ChannelGalleryFilterClickListener(Object target, Object payload, int actionType) {
        this.actionType = actionType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0:
                ChannelEventHolder holder = (ChannelEventHolder) target;
                List channels = (List) payload;
                // Always picks the fourth channel (index 3), so the list needs at least four
                // entries.
                holder.clickListener.onChannelClick(((Channel) channels.get(3)));
                break;
            case 1:
                PublicProfileAvatarClickHandler avatarClickHandler = (PublicProfileAvatarClickHandler) target;
                CommentAuthor commentAuthor = (CommentAuthor) payload;
                // The gallery loads a URL made by replacing every "avatar_" in the author's
                // picture URL with "portrait_". For example, ".../avatar_42.jpg" becomes
                // ".../portrait_42.jpg".
                GalleryActivity.start(new ContentImage(commentAuthor.getPictureUrl().replace("avatar_", "portrait_")), avatarClickHandler.outer.getContext());
                break;
            case 2:
                FeedAuthorClickHandler authorClickHandler = (FeedAuthorClickHandler) target;
                CommentAuthor author = (CommentAuthor) payload;
                PublicProfileActivity.startActivity(authorClickHandler.outer.view.getContext(), author.getId());
                break;
            case 3:
                FeedCommentHolder commentHolder = (FeedCommentHolder) target;
                FeedModel feedModel = (FeedModel) payload;
                // The listener receives the feed action, the feed model and the content id split
                // into domain and id. It also gets the comment to jump to.
                commentHolder.clickListener.onShowComment(feedModel.getFeedAction(), feedModel.getFeedModel(),
                        feedModel.getContentId().getDomain(), feedModel.getContentId().getId(), feedModel.getDestinationCommentId());
                break;
            default:
                FilterChoiceActivity filterChoiceActivity = (FilterChoiceActivity) target;
                // selectedIndex must be a valid index into the filter list, or get throws
                // IndexOutOfBoundsException.
                Filter selectedFilter = ((ArrayList<Filter>) payload).get(filterChoiceActivity.selectedIndex);
                Intent data = new Intent();
                data.putExtra("selection", selectedFilter);
                data.putExtra("selection_type", filterChoiceActivity.typeFilters);
                // The result carries the chosen filter under "selection" and the filter type under
                // "selection_type". finish then returns them to the activity that started this
                // one.
                filterChoiceActivity.setResult(Activity.RESULT_OK, data);
                filterChoiceActivity.finish();
                break;
        }
    }
}
