/*
 * RecyclerView adapter for a channel page made of exactly five fixed sections: header, articles,
 * events, map and list. Its data comes from two lists, filled by setData and setDataChannel.
 * Binding waits until at least one block exists and then feeds each section from the first block's
 * channel list; the articles section also gets the separate channel list. One click listener, set
 * before holders are created, is shared by all five holders.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.BlockChannel;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataHolder.ChannelHeaderHolder;
import it.qualebex.qualebex.dataHolder.ChannelListHolder;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;

import java.util.ArrayList;
import java.util.List;

public class ChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnChannelClickListener channelClickListener;
    public final List<BlockChannel> blockChannels = new ArrayList<>();
    public final List<Channel> channels = new ArrayList<>();

    @Override
    public int getItemCount() {
        // The count stays at five whatever the data, one row per section. Rows are created even
        // with no data and stay unbound until blocks arrive.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Position doubles as view type, so position 2 always gets a ChannelEventHolder and the
        // casts in onBindViewHolder match.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new ChannelHeaderHolder(parent, channelClickListener);
            case 1:
                return new ChannelArticleHolder(parent, channelClickListener);
            case 2:
                return new ChannelEventHolder(parent, channelClickListener);
            case 3:
                return new ChannelMapHolder(parent, channelClickListener);
            case 4:
            // Any view type above 3 falls back to the list section.
            default:
                return new ChannelListHolder(parent, channelClickListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!blockChannels.isEmpty()) {
            // every section is bound from the first block
            switch (holder.getItemViewType()) {
                case 0:
                    // The header shows only the first channel of the first block and is skipped
                    // when that block has no channels.
                    if (!blockChannels.get(0).getChannelList().isEmpty()) {
                        ((ChannelHeaderHolder) holder).bind(blockChannels.get(0).getChannelList().get(0));
                    }
                    break;
                case 1:
                    ((ChannelArticleHolder) holder).bind(channels, blockChannels.get(0).getChannelList());
                    break;
                case 2:
                    ((ChannelEventHolder) holder).bind(blockChannels.get(0), blockChannels.get(0).getChannelList());
                    break;
                case 3:
                    ((ChannelMapHolder) holder).bind(blockChannels.get(0).getChannelList());
                    break;
                case 4:
                    ((ChannelListHolder) holder).bind(blockChannels.get(0).getChannelList());
                    break;
            }
        }
    }

    public void setOnChannelClickListener(@NonNull OnChannelClickListener channelClickListener) {
        this.channelClickListener = channelClickListener;
    }

    /**
     * All blocks are kept, but binding reads only the first one.
     */
    public void setData(@NonNull List<BlockChannel> channels) {
        this.blockChannels.clear();
        this.blockChannels.addAll(channels);
    }

    public void setDataChannel(@NonNull List<Channel> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
    }

    public interface OnChannelClickListener {
        void onChannelClick(@NonNull Channel channel);
        void onBlockChannelClick(@NonNull Channel channel);
    }
}
