package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;

public class ChannelDetailHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public final TextView titleView;
    //The listener to handle clicks on items
    public final ChannelsAdapter.OnChannelClickListener clickListener;

    /**
     * Registered once, and it reports only the holder. The bound Channel is reachable only through
     * the tag set in bind.
     */
    public ChannelDetailHolder(ViewGroup parent, @NonNull ChannelsAdapter.OnChannelClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false));

        //Initialize the view
        titleView = itemView.findViewById(R.id.channel_list_item);

        //Store the listener
        clickListener = listener;

        //Register a click listener
        itemView.setOnClickListener(v -> clickListener.onChannelClick((Channel) itemView.getTag()));

    }

    /**
     * The tag is replaced on each bind, so a recycled row carries the channel it now shows.
     */
    public void bind(Channel channel) {
        //Tag the view with the channel
        itemView.setTag(channel);
        //Display the channel label
        titleView.setText(channel.getTitle());
    }
}
