/*
 * Opens the event's location in maps whenever the event card's map is tapped.
 */
package feed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;

public final class EventMapClickListener implements GoogleMap.OnMapClickListener {
    public final FeedEventHolder holder;

    public EventMapClickListener(FeedEventHolder feedEventHolder) {
        this.holder = feedEventHolder;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        // The tapped LatLng is ignored; location and info are read from the holder's current event
        // at click time.
        FeedEventHolder feedEventHolder = this.holder;
        feedEventHolder.openMaps(feedEventHolder.eventItem.location, feedEventHolder.eventItem.eventInfo);
    }
}
