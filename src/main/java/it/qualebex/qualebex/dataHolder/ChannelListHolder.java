/*
 * Hosts a nested list of channels inside one row of the channel feed. The constructor builds a
 * ChannelListAdapter that shares this holder's listener, so taps on nested items reach the same
 * listener as the outer feed. bind filters the incoming list and hands the result to that adapter.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelListAdapter;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChannelListHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public final ChannelListAdapter channelListAdapter ;
    //The listener to handle clicks on items
    public final ChannelsAdapter.OnChannelClickListener clickListener;

    public ChannelListHolder(ViewGroup parent, @NonNull ChannelsAdapter.OnChannelClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_list, parent, false));

        final RecyclerView recyclerView = itemView.findViewById(R.id.channel_list_recycler);

        channelListAdapter = new ChannelListAdapter();
        channelListAdapter.setOnChannelClickListener(listener);
        recyclerView.setAdapter(channelListAdapter);

        //Store the listener
        clickListener = listener;

        //Register a click listener
        itemView.setOnClickListener(v -> clickListener.onChannelClick((Channel) itemView.getTag()));
    }

    public void bind(List<Channel> channelList) {
        // Kept are channels that are not of the latest, map, events or films types, whose type
        // string is not "neighborhood" in any letter case, and that are not marked today. For
        // example, a list holding a map channel, a today channel and one plain channel leaves just
        // the plain one.
        List<Channel> finalList = new ArrayList<>();
        for (Channel channel : channelList) {
            if (channel.getChannelType() != Channel.ChannelTypes.LATEST_CHANNEL &&
                    channel.getChannelType() != Channel.ChannelTypes.MAP_CHANNEL &&
                    channel.getChannelType() != Channel.ChannelTypes.EVENTS_CHANNEL &&
                    channel.getChannelType() != Channel.ChannelTypes.FILMS_CHANNEL &&
                    !channel.getType().equalsIgnoreCase("neighborhood") &&
                    !channel.isToday()) {
                finalList.add(channel);
            }
        }
        channelListAdapter.setData(finalList);
    }
}
