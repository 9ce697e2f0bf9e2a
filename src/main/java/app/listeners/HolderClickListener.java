/*
 * Handles clicks for list rows that need both a view holder and one extra object, with kind
 * picking how the pair is used. The uses are focusing a description field and showing the
 * keyboard, reporting a channel, reporting a tag, and opening an event's website. Kinds other than
 * 0 to 2 reach the default, which expects a FeedEventHolder and an EventInfo.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.tags.TagsAdapter;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;

import java.util.List;

public final class HolderClickListener implements View.OnClickListener {

    /**
     * holder stores the constructor's first argument and extra its second, whatever the parameter
     * names say.
     */
    public final Object holder, extra;
    public final int kind;

    public HolderClickListener(RecyclerView.ViewHolder o, Object holder, int kind) {
        this.kind = kind;
        this.holder = o;
        this.extra = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                NewProductAdapter.ContentDescHolder descHolder = (NewProductAdapter.ContentDescHolder) holder;
                NewProductAdapter.NewProductFormListener listener = (NewProductAdapter.NewProductFormListener) extra;
                // Focus is requested before the listener shows the keyboard, so typing lands in
                // this row's input.
                descHolder.input.requestFocus();
                listener.onShowKeyboard();
                break;
            }
            case 1: {
                List channels = (List) extra;
                ((ChannelEventHolder) holder).clickListener.onChannelClick((Channel) channels.get(3));
                break;
            }
            case 2: {
                TagsAdapter.OnTagClickListener listener = ((TagsAdapter.TagViewHolder) holder).listener;
                // Rows bound without a tag listener ignore the click.
                if (listener != null) {
                    listener.onTagClick((FeedModel) extra);
                }
                break;
            }
            default: {
                ((FeedEventHolder) holder).linkRedirectCtrl.openLink(((EventInfo) extra).getWebSite()); break;
            }
        }
    }
}
