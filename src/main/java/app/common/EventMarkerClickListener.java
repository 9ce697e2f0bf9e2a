/*
 * Handles a tap on the marker in the event form's map row, doing the same as a tap on the map. It
 * sets the field's input type to 0, then reports the row's content type, taken from the item
 * view's tag, to the row's listener.
 */
package app.common;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

/**
 * A tap on the form's map marker opens the position picker, as a tap on the position
 * field does. TYPE_NULL keeps the keyboard from opening for the field.
 */
public final class EventMarkerClickListener implements GoogleMap.OnMarkerClickListener {
    public final NewEventAdapter.ContentMapHolder holder;

    public EventMarkerClickListener(NewEventAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        holder.formInput.setInputType(0);
        holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
        // Returning true consumes the tap, so the map skips its default marker behaviour of
        // centring and opening the info window.
        return true;
    }
}
