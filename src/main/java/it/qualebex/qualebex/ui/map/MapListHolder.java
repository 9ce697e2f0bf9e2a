/*
 * Shows one content row: an image, a title and a subtitle with the relative time and the distance
 * from a reference point. The constructor inflates the row layout, hooks a click listener built
 * from the holder and the optional OnClickListener, and finds the views. bind stores the current
 * item and fills the views, so a click refers to whatever the holder shows now.
 */
package it.qualebex.qualebex.ui.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.PrettyDistanceConverter;
import it.qualebex.qualebex.utils.PrettyTimeConverter;

import app.listeners.ViewHelper;

import app.clicklisteners.ContentClickListener;

public class MapListHolder extends RecyclerView.ViewHolder {

    public final View divider;
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView subtitleView;

    /**
     * Replaced on each bind as the holder is recycled for another row.
     */
    public ContentDetails item;

    public MapListHolder(ViewGroup parent, @Nullable OnClickListener listener) {
        super(ViewHelper.inflate(parent, R.layout.item_small_article, parent, false));

        // The listener may be null; it is passed through as given.
        itemView.setOnClickListener(new ContentClickListener(this, listener, 4));

        divider = itemView.findViewById(R.id.small_article_divider);
        imageView = itemView.findViewById(R.id.small_article_image);
        titleView = itemView.findViewById(R.id.small_article_title);
        subtitleView = itemView.findViewById(R.id.small_article_subtitle);
    }

    /**
     * divider false hides the separator, as the adapter does for the last row. If where or the
     * item's location is null, the distance is left out and only the time shows.
     */
    public void bind(ContentDetails item, boolean divider, LatLng where) {
        this.item = item;

        this.divider.setVisibility(divider ? View.VISIBLE : View.GONE);
        titleView.setText(item.getTitle());

        String when = PrettyTimeConverter.timeFromNow(item.getCreated()).toString();

        if (where != null && item.getLocation() != null) {
            when += " · " + PrettyDistanceConverter.meterDistance(where, item.getLocation());
        }

        subtitleView.setText(when);

        ImageLoader.load(item.getImage(), imageView);

    }

    public interface OnClickListener {
        void onClick(ContentDetails details);
    }

}
