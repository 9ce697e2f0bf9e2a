/*
 * Handles a map tap on the event form's map row. It sets formInput's input type to 0, then reports
 * the row's content type, taken from the item view's tag, to the row's listener.
 */
package app.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

/**
 * A tap on the form's map preview opens the position picker, as a tap on the position
 * field does. TYPE_NULL keeps the keyboard from opening for the field.
 */
public final class MapClickListener implements GoogleMap.OnMapClickListener {
    public final NewEventAdapter.ContentMapHolder holder;

    public MapClickListener(NewEventAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        holder.formInput.setInputType(0);
        // The tag must hold a NewContent.ContentType, or the cast throws ClassCastException.
        holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
    }
}
