package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.BlockChannel;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.List;

/**
 * Events block row. bind only wires click targets and sets no text or images.
 */
public class ChannelEventHolder extends RecyclerView.ViewHolder {

    public final View imageContainer1;
    public final View imageContainer2;
    public final QualeBexTextView subtitle1;
    public final QualeBexTextView subtitle2;
    public final QualeBexTextView description1;
    public final QualeBexTextView description2;
    //The listener to handle clicks on items
    public final ChannelsAdapter.OnChannelClickListener clickListener;


    public ChannelEventHolder(ViewGroup parent, @NonNull ChannelsAdapter.OnChannelClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_events, parent, false));

        //Initialize the view
        imageContainer1 = itemView.findViewById(R.id.channel_events_image_container_1);
        imageContainer2 = itemView.findViewById(R.id.channel_events_image_container_2);
        subtitle1 = (QualeBexTextView) itemView.findViewById(R.id.channel_events_subtitle_1);
        subtitle2 = (QualeBexTextView) itemView.findViewById(R.id.channel_events_subtitle_2);
        description1 = (QualeBexTextView) itemView.findViewById(R.id.channel_events_desc_1);
        description2 = (QualeBexTextView) itemView.findViewById(R.id.channel_events_desc_2);

        //Store the listener
        clickListener = listener;
    }
    /**
     * Listeners are replaced on every bind so a recycled row points at the latest list. The first
     * slot opens the events channel of the list, the second slot the films channel.
     */
    public void bind(BlockChannel blockChannel, List<Channel> channels) {
        final Channel events = byType(channels, Channel.ChannelTypes.EVENTS_CHANNEL);
        final Channel films = byType(channels, Channel.ChannelTypes.FILMS_CHANNEL);

        subtitle1.setOnClickListener(v -> clickListener.onChannelClick(events));
        subtitle2.setOnClickListener(v -> clickListener.onChannelClick(films));
        description1.setOnClickListener(v -> clickListener.onChannelClick(events));
        description2.setOnClickListener(v -> clickListener.onChannelClick(films));
        imageContainer1.setOnClickListener(v -> clickListener.onChannelClick(events));
        imageContainer2.setOnClickListener(v -> clickListener.onChannelClick(films));
    }

    /**
     * The first channel of the list of the given type, as MainActivity.openChannel tells them
     * apart; a freshly constructed Channel if none has it.
     */
    static Channel byType(List<Channel> channels, Channel.ChannelTypes type) {
        for (Channel channel : channels) {
            if (channel.getChannelType() == type) {
                return channel;
            }
        }
        return new Channel();
    }
}
