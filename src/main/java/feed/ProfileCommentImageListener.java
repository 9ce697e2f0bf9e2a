/*
 * Resolves the avatar on a profile comment row once its image load completes, choosing between the
 * loaded picture and author-derived placeholder text. The two callbacks are exact opposites in
 * visibility, so whichever runs last decides what shows.
 */
package feed;

import android.view.View;

import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public class ProfileCommentImageListener implements ImageLoader.ImageLoadListener {
    public final String author;
    public final FeedProfileCommentHolder holder;

    public ProfileCommentImageListener(FeedProfileCommentHolder feedProfileCommentHolder, String author) {
        this.holder = feedProfileCommentHolder;
        this.author = author;
    }

    @Override
    public void onError() {
        // The placeholder text comes from the author string. GONE removes the image, and
        // VISIBLE shows the text.
        String authorPlaceholder = UserUtils.getAuthorPlaceholder(this.author);
        FeedProfileCommentHolder feedProfileCommentHolder = this.holder;
        feedProfileCommentHolder.profilePlaceholderName.setText(authorPlaceholder);
        feedProfileCommentHolder.profileImage.setVisibility(View.GONE);
        feedProfileCommentHolder.profilePlaceholderName.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        // Hides first, then shows, in the same order onError uses.
        FeedProfileCommentHolder feedProfileCommentHolder = this.holder;
        feedProfileCommentHolder.profilePlaceholderName.setVisibility(View.GONE);
        feedProfileCommentHolder.profileImage.setVisibility(View.VISIBLE);
    }
}
