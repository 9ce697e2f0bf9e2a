/*
 * Handles the avatar load result on a profile comment row that holds no author: failure shows a
 * placeholder requested for an empty author string, success shows the image.
 */
package feed;

import android.view.View;

import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public class ProfileCommentPlaceholderListener implements ImageLoader.ImageLoadListener {
    public final FeedProfileCommentHolder holder;

    public ProfileCommentPlaceholderListener(FeedProfileCommentHolder feedProfileCommentHolder) {
        this.holder = feedProfileCommentHolder;
    }

    @Override
    public void onError() {
        // Unlike the author-based listeners, no author is held here, so the placeholder is
        // requested for an empty string.
        String authorPlaceholder = UserUtils.getAuthorPlaceholder("");
        FeedProfileCommentHolder feedProfileCommentHolder = this.holder;
        feedProfileCommentHolder.profilePlaceholderName.setText(authorPlaceholder);
        // GONE takes the image out of layout, and the placeholder text is already set before it
        // becomes visible.
        feedProfileCommentHolder.profileImage.setVisibility(View.GONE);
        feedProfileCommentHolder.profilePlaceholderName.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        FeedProfileCommentHolder feedProfileCommentHolder = this.holder;
        feedProfileCommentHolder.profilePlaceholderName.setVisibility(View.GONE);
        feedProfileCommentHolder.profileImage.setVisibility(View.VISIBLE);
    }
}
