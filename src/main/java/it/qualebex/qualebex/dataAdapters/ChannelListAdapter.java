/*
 * RecyclerView adapter that binds each Channel through ChannelHolder. The channels list drives
 * both count and binding, and holders receive the ChannelsAdapter click listener when they are
 * created.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.ChannelHolder;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter<ChannelHolder> {

    public ChannelsAdapter.OnChannelClickListener channelClickListener;
    public final List<Channel> channels = new ArrayList<>();

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @NonNull
    @Override
    public ChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChannelHolder(parent, channelClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelHolder holder, int position) {
        holder.bind(channels.get(position));
    }

    public void setOnChannelClickListener(@NonNull ChannelsAdapter.OnChannelClickListener channelClickListener) {
        this.channelClickListener = channelClickListener;
    }

    /**
     * Replaces the contents rather than the list object, so the final field stays the same
     * instance. The RecyclerView still needs a notify call afterwards.
     */
    public void setData(@NonNull List<Channel> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
    }

    public interface OnChannelClickListener {
        void onChannelClick(@NonNull Channel channel);
    }
}
