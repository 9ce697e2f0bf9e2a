/*
 * Handles a map tap on the discussion form's map row. It first sets the row's text field input
 * type to 0, then reports the row's content type, read from the item view's tag, to the row's
 * listener. It keeps no state of its own beyond the holder.
 */
package actions;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

/**
 * A tap on the form's map preview opens the position picker, as a tap on the position
 * field does. TYPE_NULL keeps the keyboard from opening for the field.
 */
public final class MapClickListener implements GoogleMap.OnMapClickListener {
    public final NewDiscussionAdapter.ContentMapHolder holder;
    public final int kind;

    public MapClickListener(NewDiscussionAdapter.ContentMapHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        holder.input.setInputType(0);
        // The item view's tag must hold a NewContent.ContentType, or the cast throws
        // ClassCastException. A null tag is passed on as null.
        holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
    }
}
