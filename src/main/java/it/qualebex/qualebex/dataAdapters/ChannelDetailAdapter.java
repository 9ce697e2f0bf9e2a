/*
 * RecyclerView adapter listing Channel items through ChannelDetailHolder. Clicks use the
 * ChannelsAdapter listener type, which carries both a channel callback and a block-channel
 * callback. The listener is handed to each holder in its constructor, so it has to be set before
 * holders are created. setData swaps the list contents without notifying the view.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.ChannelDetailHolder;

import java.util.ArrayList;
import java.util.List;

public class ChannelDetailAdapter extends RecyclerView.Adapter<ChannelDetailHolder> {

    public ChannelsAdapter.OnChannelClickListener channelClickListener;
    public final List<Channel> channels = new ArrayList<>();

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @NonNull
    @Override
    public ChannelDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChannelDetailHolder(parent, channelClickListener);
    }

    @Override
    public void onBindViewHolder(ChannelDetailHolder holder, int position) {
        holder.bind(channels.get(position));
    }

    public void setOnChannelClickListener(@NonNull ChannelsAdapter.OnChannelClickListener channelClickListener) {
        this.channelClickListener = channelClickListener;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the passed list do not
     * alter what the adapter shows.
     */
    public void setData(@NonNull List<Channel> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
    }

    public interface OnChannelClickListener {
        void onChannelClick(@NonNull Channel channel);
    }
}
