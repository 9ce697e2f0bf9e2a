/*
 * Click handler for the map button of a feed event row. It calls the holder's openMaps with the
 * location and info of the event that the holder currently shows.
 */
package handlers;

import android.view.View;

import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;

/**
 * The map button of an event opens the event's place in a maps app, as a tap on its map does.
 */
public final class MapButtonClickListener implements View.OnClickListener {
    public final FeedEventHolder holder;
    public final int kind;

    public MapButtonClickListener(FeedEventHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The item bound now, not the one bound when the listener was made.
        holder.openMaps(holder.eventItem.location, holder.eventItem.eventInfo);
    }
}
