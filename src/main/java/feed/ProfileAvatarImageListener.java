/*
 * Swaps a profile feed holder between its avatar and a placeholder built from the author when an
 * image load ends. Failure shows the placeholder text, success shows the image, and each callback
 * hides the other view.
 */
package feed;

import android.view.View;

import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public class ProfileAvatarImageListener implements ImageLoader.ImageLoadListener {
    public final String author;
    public final FeedProfileHolder holder;

    public ProfileAvatarImageListener(FeedProfileHolder feedProfileHolder, String author) {
        this.holder = feedProfileHolder;
        this.author = author;
    }

    @Override
    public void onError() {
        // The placeholder text comes from the author string. GONE removes the image from
        // layout.
        String authorPlaceholder = UserUtils.getAuthorPlaceholder(this.author);
        FeedProfileHolder feedProfileHolder = this.holder;
        feedProfileHolder.profilePlaceholderName.setText(authorPlaceholder);
        feedProfileHolder.profileImage.setVisibility(View.GONE);
        feedProfileHolder.profilePlaceholderName.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        // Success only flips visibility; the placeholder's text stays as set by any earlier
        // failure, just hidden.
        FeedProfileHolder feedProfileHolder = this.holder;
        feedProfileHolder.profilePlaceholderName.setVisibility(View.GONE);
        feedProfileHolder.profileImage.setVisibility(View.VISIBLE);
    }
}
