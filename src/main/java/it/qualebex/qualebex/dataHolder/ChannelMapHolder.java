/*
 * Wires a two-slot map block so that each slot's image, subtitle and description open a channel
 * chosen from the list. bind only sets click listeners; it sets no text or images.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.List;

public class ChannelMapHolder extends RecyclerView.ViewHolder {

    public final View imageContainer1;
    public final View imageContainer2;
    public final QualeBexTextView subtitle1;
    public final QualeBexTextView subtitle2;
    public final QualeBexTextView description1;
    public final QualeBexTextView description2;
    //The listener to handle clicks on items
    public final ChannelsAdapter.OnChannelClickListener clickListener;


    public ChannelMapHolder(ViewGroup parent, @NonNull ChannelsAdapter.OnChannelClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_map, parent, false));

        //Initialize the view
        imageContainer1 = itemView.findViewById(R.id.channel_map_image_container_1);
        imageContainer2 = itemView.findViewById(R.id.channel_map_image_container_2);
        subtitle1 = (QualeBexTextView) itemView.findViewById(R.id.channel_map_subtitle_1);
        subtitle2 = (QualeBexTextView) itemView.findViewById(R.id.channel_map_subtitle_2);
        description1 = (QualeBexTextView) itemView.findViewById(R.id.channel_map_desc_1);
        description2 = (QualeBexTextView) itemView.findViewById(R.id.channel_map_desc_2);

        //Store the listener
        clickListener = listener;
    }
    public void bind(List<Channel> channels) {
        // A fresh Channel is the fallback when no entry has type "neighborhood". Because the loop
        // does not stop on a match, the last matching entry wins, so two neighborhood channels
        // yield the second one.
        Channel mapsChannel = new Channel();

        for (Channel channel : channels) {
            if (channel.getType().equalsIgnoreCase("neighborhood") ) {
                mapsChannel = channel;
            }
        }
        // Copied into a final local because the lambdas below can only capture effectively final
        // variables, and mapsChannel is reassigned in the loop.
        final Channel neighborhoodChannel = mapsChannel;
        // The map slot uses the first channel of MAP_CHANNEL type, or a new Channel when none has
        // it, through the shared lookup in ChannelEventHolder.
        final Channel map = ChannelEventHolder.byType(channels, Channel.ChannelTypes.MAP_CHANNEL);
        // First-slot views open the map channel of the list. Second-slot views open the
        // neighborhood channel.
        imageContainer1.setOnClickListener(v -> clickListener.onChannelClick(map));
        imageContainer2.setOnClickListener(v -> clickListener.onChannelClick(neighborhoodChannel));
        subtitle1.setOnClickListener(v -> clickListener.onChannelClick(map));
        subtitle2.setOnClickListener(v -> clickListener.onChannelClick(neighborhoodChannel));
        description1.setOnClickListener(v -> clickListener.onChannelClick(map));
        description2.setOnClickListener(v -> clickListener.onChannelClick(neighborhoodChannel));
    }
}
