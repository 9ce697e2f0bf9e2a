/*
 * Renders a two-item news block: a fixed title, two channel titles with their mid-quality
 * landscape images, and a button. bind takes two lists. The first supplies the two displayed items
 * and their per-item clicks, and the second supplies only the channel the button opens. Views are
 * looked up once in the constructor, and all text, images and listeners come from bind.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.List;

public class ChannelArticleHolder extends RecyclerView.ViewHolder {

    /**
     * Assigned in a static initializer rather than at declaration, so it is not a compile-time
     * constant, and reading it from another class runs this class's static initialization.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public final QualeBexTextView titleView;
    public final ImageView image1;
    public final ImageView image2;
    public final QualeBexTextView subtitle1;
    public final QualeBexTextView subtitle2;
    public final LinearLayout buttonContainer;
    //The listener to handle clicks on items
    public final ChannelsAdapter.OnChannelClickListener clickListener;

    public ChannelArticleHolder(ViewGroup parent, @NonNull ChannelsAdapter.OnChannelClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_articles, parent, false));

        //Initialize the view
        titleView = itemView.findViewById(R.id.channel_events_title);
        image1 = itemView.findViewById(R.id.channel_events_image_1);
        image2 = itemView.findViewById(R.id.channel_events_image_2);
        subtitle1 = (QualeBexTextView) itemView.findViewById(R.id.channel_events_subtitle_1);
        subtitle2 = (QualeBexTextView) itemView.findViewById(R.id.channel_events_subtitle_2);
        buttonContainer = itemView.findViewById(R.id.channel_events_btn_container);

        //Store the listener
        clickListener = listener;
    }
    public void bind(List<Channel> channels, List<Channel> channelsAllegati) {

        titleView.setText(R.string.nazionalNews);
        // With fewer than two channels nothing past the title is touched, so a recycled holder
        // keeps the subtitles, images and click listeners of its previous bind.
        if (channels.size() >= 2) {
            subtitle1.setText(channels.get(0).getTitle());
            subtitle2.setText(channels.get(1).getTitle());

            // Each image URL is wrapped in ContentImage, and its MID landscape variant is passed
            // to ImageLoader for the matching ImageView.
            final ContentImage contentImage1 = new ContentImage(channels.get(0).getImageUrl());
            final ContentImage contentImage2 = new ContentImage(channels.get(1).getImageUrl());
            ImageLoader.load(contentImage1.getLandscape(ContentImage.Quality.MID), image1);
            ImageLoader.load(contentImage2.getLandscape(ContentImage.Quality.MID), image2);

            //Register a click listener
            buttonContainer.setOnClickListener(v -> clickListener.onChannelClick(channelsAllegati.get(1)));
            // Each image and subtitle opens its own item. The button container opens the second
            // channel of channelsAllegati.
            subtitle1.setOnClickListener(v -> clickListener.onBlockChannelClick(channels.get(0)));
            subtitle2.setOnClickListener(v -> clickListener.onBlockChannelClick(channels.get(1)));
            image1.setOnClickListener(v -> clickListener.onBlockChannelClick(channels.get(0)));
            image2.setOnClickListener(v -> clickListener.onBlockChannelClick(channels.get(1)));
        }
    }
}
