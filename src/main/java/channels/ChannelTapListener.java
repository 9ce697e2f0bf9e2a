/*
 * Click listener whose target and payload types depend on kind. Kind 2 expects a
 * FeedProfileCommentHolder and a FeedModel, and every other kind expects a HeadlineFragment and a
 * Channel.
 */
package channels;

import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.blocks.HeadlineFragment;

/**
 * Kind 2: the comment of a feed row, which opens the comments at that comment. Other kinds: a
 * headline shortcut, which opens its channel.
 */
public final class ChannelTapListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final int kind;

    public ChannelTapListener(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // A target or payload that does not match its kind fails the cast when clicked, not when
        // the listener is built.
        switch (kind) {
            case 2: {
                // The feed's API, model, domain, object id and the destination comment id all come
                // from this one FeedModel.
                FeedModel item = (FeedModel) payload;
                ((FeedProfileCommentHolder) target).clickListener.onShowComment(item.getFeedApi(), item.getFeedModel(),
                        item.getDomain(), item.getObject().getId(), item.getDestinationCommentId());
                break;
            }
            // Every value other than 2, including 0 and 1, takes this branch.
            default:
                ((HeadlineFragment) target).openChannel((Channel) payload);
                break;
        }
    }
}
