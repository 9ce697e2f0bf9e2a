/*
 * Handles a tap on the marker in the content form's map row. It sets the field's input type to 0,
 * then reports the row's content type, read from the item view's tag, to the form listener.
 */
package app.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

/**
 * A tap on the form's map marker opens the position picker, as a tap on the position
 * field does. TYPE_NULL keeps the keyboard from opening for the field.
 */
public final class ContentMarkerClickListener implements GoogleMap.OnMarkerClickListener {
    public final NewContentAdapter.ContentMapHolder holder;

    public ContentMarkerClickListener(NewContentAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        holder.editText.setInputType(0);
        holder.formListener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
        // Returning true consumes the tap, so the map skips its default marker behaviour of
        // centring and opening the info window.
        return true;
    }
}
