/*
 * Switches a feed comment row between the author's image and a text placeholder once an image load
 * finishes. The loader calls onError or onSuccess, and each shows one of the two views and hides
 * the other.
 */
package feed;

import android.view.View;

import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public class CommentAuthorImageListener implements ImageLoader.ImageLoadListener {
    public final String author;
    public final FeedCommentHolder holder;

    public CommentAuthorImageListener(FeedCommentHolder feedCommentHolder, String author) {
        this.holder = feedCommentHolder;
        this.author = author;
    }

    /**
     * On failure, shows text built from the author in place of the image. GONE frees the
     * image's space.
     */
    @Override
    public void onError() {
        String authorPlaceholder = UserUtils.getAuthorPlaceholder(this.author);
        FeedCommentHolder feedCommentHolder = this.holder;
        feedCommentHolder.profilePlaceholderName.setText(authorPlaceholder);
        feedCommentHolder.profileImage.setVisibility(View.GONE);
        feedCommentHolder.profilePlaceholderName.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        // Success hides the placeholder before showing the image, so a placeholder left visible by
        // an earlier failure on the same holder is cleared.
        FeedCommentHolder feedCommentHolder = this.holder;
        feedCommentHolder.profilePlaceholderName.setVisibility(View.GONE);
        feedCommentHolder.profileImage.setVisibility(View.VISIBLE);
    }
}
