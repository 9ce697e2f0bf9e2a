/*
 * Reacts to the outcome of loading a feed item's author image, showing either the image or a text
 * placeholder in the feed holder; exactly one of the two is visible after either callback.
 */
package feed;

import android.view.View;

import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public class FeedAuthorImageListener implements ImageLoader.ImageLoadListener {
    public final String author;
    public final FeedHolder holder;

    public FeedAuthorImageListener(FeedHolder feedHolder, String author) {
        this.holder = feedHolder;
        this.author = author;
    }

    @Override
    public void onError() {
        // The placeholder text comes from the author string. GONE removes the image from
        // layout.
        String authorPlaceholder = UserUtils.getAuthorPlaceholder(this.author);
        FeedHolder feedHolder = this.holder;
        // The text is set before the placeholder is made visible, so it never appears with old
        // text.
        feedHolder.profilePlaceholderName.setText(authorPlaceholder);
        feedHolder.profileImage.setVisibility(View.GONE);
        feedHolder.profilePlaceholderName.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        // Success reverses the error path's visibility, so a recycled holder that failed before
        // shows its image again.
        FeedHolder feedHolder = this.holder;
        feedHolder.profilePlaceholderName.setVisibility(View.GONE);
        feedHolder.profileImage.setVisibility(View.VISIBLE);
    }
}
