package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * Single channel row. Its click listener is set once in the constructor, and the channel is read
 * back from the itemView tag.
 */
public class ChannelHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public final QualeBexTextView titleView;
    //The listener to handle clicks on items
    public final ChannelsAdapter.OnChannelClickListener clickListener;

    public ChannelHolder(ViewGroup parent, @NonNull ChannelsAdapter.OnChannelClickListener listener) {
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
