/*
 * Single View.OnClickListener that dispatches on kind to one of nine click actions, each casting
 * the stored target to the type that action needs and calling into it. Kinds 0 to 7 are explicit;
 * every other value, negatives included, takes the default branch for a user article row. Both
 * fields are final and set once in the constructor, so a listener's action never changes. A target
 * of the wrong type for its kind makes the cast throw ClassCastException at click time.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.usercontent.UserContent;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ChangelogActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.feed.SettingsFollowFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.map.ChannelMapViewCtrl;
import it.qualebex.qualebex.ui.profile.UserArticleHolder;

/**
 * Click listener whose action is selected by {@code kind}.
 */
public final class ArticleClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Held as Object; its real type must match what the branch chosen by kind casts it to.
     */
    public final Object target;

    public ArticleClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NewEventAdapter.ContentMapHolder contentMapHolder = (NewEventAdapter.ContentMapHolder) this.target;
                // Input type 0 is InputType.TYPE_NULL, turning off text input on the form field
                // before the holder's listener receives the content type stored in the row's tag.
                contentMapHolder.formInput.setInputType(0);
                contentMapHolder.listener.onItemSelected((NewContent.ContentType) contentMapHolder.itemView.getTag());
                return;
            case 1:
                ChangelogActivity changelogActivity = (ChangelogActivity) this.target;
                changelogActivity.finish();
                return;
            case 2:
                PublicProfileActivity publicProfileActivity = (PublicProfileActivity) this.target;
                // Does nothing for the user's own profile or when there are no feed items to show.
                if (!publicProfileActivity.isPersonalProfile() && !publicProfileActivity.feedItems.isEmpty()) {
                    publicProfileActivity.feedSheetDialog.setData(publicProfileActivity.feedItems);
                    publicProfileActivity.feedSheetDialog.showHide();
                    return;
                }
                return;
            case 3:
                CommentHolder commentHolder = (CommentHolder) this.target;
                commentHolder.listener.onReportClick((Comment) commentHolder.itemView.getTag());
                return;
            case 4:
                ((SettingsFollowFragment) this.target).eventListener.showEditFollow(FeedModel.FeedType.CHANNEL);
                return;
            case 5:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                settingsFragment.openPublicProfile();
                return;
            case 6:
                UserProfileFragment userProfileFragment = (UserProfileFragment) this.target;
                // The year picker opens only while the year input is enabled; otherwise the click
                // is ignored.
                if (userProfileFragment.yearInput.isEnabled()) {
                    userProfileFragment.showYearPicker();
                    return;
                }
                return;
            case 7:
                ChannelMapViewCtrl channelMapViewCtrl = (ChannelMapViewCtrl) this.target;
                ChannelMapViewCtrl.OnActionListener onActionListener = channelMapViewCtrl.listener;
                // A null listener means nothing is loaded; this branch passes true, whereas
                // SettingsClickListener passes false for the same call.
                if (onActionListener != null) {
                    onActionListener.loadItem(channelMapViewCtrl.details, true);
                    return;
                }
                return;
            default:
                UserArticleHolder userArticleHolder = (UserArticleHolder) this.target;
                UserContent userContent = userArticleHolder.content;
                // Null content ignores the click. APPROVED opens the content's URL; REJECTED shows
                // the rejection toast, and any other status shows the awaiting toast.
                if (userContent != null) {
                    if ("APPROVED".equals(userContent.getStatus())) {
                        ContentActivity.openUrl(ContentCtrl.getContentUrl(null, userArticleHolder.content.getId()), 4, userArticleHolder.itemView.getContext());
                        return;
                    }
                    Context context = userArticleHolder.itemView.getContext();
                    int messageRes;
                    if ("REJECTED".equals(userArticleHolder.content.getStatus())) {
                        messageRes = R.string.rejected_error;
                    } else {
                        messageRes = R.string.awating_article_error;
                    }
                    Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
        }
    }
}
