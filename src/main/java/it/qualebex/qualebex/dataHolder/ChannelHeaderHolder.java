/*
 * Shows a channel as a header row: its image, the title of its latest item, and an accent-tinted
 * ring icon with a pulsing overlay. The constructor sets one click listener that reads the channel
 * from the view tag, so bind only has to retag the view for clicks to follow the current channel.
 * bind also reloads the image and restarts the animation each time it runs.
 */
package it.qualebex.qualebex.dataHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

public class ChannelHeaderHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public final ImageView headerImage;
    public final QualeBexTextView subtitleView;
    //The listener to handle clicks on items
    public final ChannelsAdapter.OnChannelClickListener clickListener;

    public ChannelHeaderHolder(ViewGroup parent, @NonNull ChannelsAdapter.OnChannelClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_header, parent, false));

        //Initialize the view
        headerImage = itemView.findViewById(R.id.channel_header_image);
        subtitleView = (QualeBexTextView) itemView.findViewById(R.id.channel_header_subtitle);

        //Store the listener
        clickListener = listener;

        //Register a click listener
        itemView.setOnClickListener(v -> clickListener.onChannelClick((Channel) itemView.getTag()));
    }

    /**
     * The row click casts itemView's tag to Channel and passes whatever bind last stored there;
     * before any bind the tag is null, and null is what the listener receives.
     */
    public void bind(Channel channel) {
        //Tag the view with the channel
        itemView.setTag(channel);
        //Display the channel subtitle
        subtitleView.setText(channel.getLastItemTitle());
        //Initialize the header icon with a stroked drawable
        Context context = itemView.getContext();
        final View iconContainer = itemView.findViewById(R.id.channel_header_icon_container);
        // Visibility of both icon views is forced to VISIBLE on each bind, whatever state the
        // layout or an earlier bind left them in.
        iconContainer.setVisibility(View.VISIBLE);
        final ImageView icon = itemView.findViewById(R.id.channel_header_icon);
        icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.oval_stroke_white));
        icon.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
        //Initialize the header animated icon with "fade in fade out" infinite animation
        final Animation fadeInOutInfinite = AnimationUtils.loadAnimation(context, R.anim.fade_in_out_infinite);
        final ImageView animatedIcon = itemView.findViewById(R.id.channel_header_icon_animated);
        animatedIcon.setVisibility(View.VISIBLE);
        animatedIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
        // startAnimation replaces any animation already set on this view, so rebinding restarts
        // the fade cycle from its beginning rather than adding a second one.
        animatedIcon.startAnimation(fadeInOutInfinite);
        //Load the header image
        final ContentImage contentImage = new ContentImage(channel.getImageUrl());
        // The image comes from the channel's URL at MID landscape quality, the same variant the
        // article block loads.
        ImageLoader.load(contentImage.getLandscape(ContentImage.Quality.MID), headerImage);
    }
}
