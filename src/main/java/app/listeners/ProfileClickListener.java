/*
 * Dispatches one click by the integer kind given at construction, casting target and extra per
 * branch. Kind 0 leaves media editing mode and opens the media picker. Kind 1 opens a comment
 * author's picture in the gallery. Any other kind opens the content behind a feed comment.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;

import java.util.Objects;

public final class ProfileClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ProfileClickListener(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                NewContentMediaAdapter.AddMediaHolder mediaHolder = (NewContentMediaAdapter.AddMediaHolder) target;
                NewContentMediaAdapter.NewContentUploadListener uploadListener = (NewContentMediaAdapter.NewContentUploadListener) extra;
                mediaHolder.adapter.setEditing(false);
                // Editing mode is turned off before the picker opens, and the adapter's sortable
                // flag is passed to the picker.
                uploadListener.onDialogPicker(mediaHolder.adapter.sortable);
                break;
            }
            case 1: {
                PublicProfileActivity.AvatarLoadListener loadListener = (PublicProfileActivity.AvatarLoadListener) target;
                CommentAuthor commentAuthor = (CommentAuthor) extra;
                Objects.requireNonNull(loadListener);
                // The larger image URL is made by replacing avatar_ with portrait_ in the picture
                // URL. For example, a/avatar_1.jpg becomes a/portrait_1.jpg.
                GalleryActivity.start(new ContentImage(commentAuthor.getPictureUrl().replace("avatar_", "portrait_")), loadListener.activity.getContext());
                break;
            }
            default: {
                FeedCommentHolder commentHolder = (FeedCommentHolder) target;
                FeedModel feedModel = (FeedModel) extra;
                // The feed action, nested model, content domain and id, and the feed item id are
                // all passed on so the listener can open the content.
                commentHolder.clickListener.onShowContent(feedModel.getFeedAction(), feedModel.getFeedModel(), feedModel.getContentId().getDomain(), feedModel.getContentId().getId(), feedModel.getId());
                break;
            }
        }
    }
}
