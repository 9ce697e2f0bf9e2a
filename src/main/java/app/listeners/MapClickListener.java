/*
 * Turns any tap on a new-content form map into selecting that form row. Input type 0 keeps the
 * keyboard closed, the content type comes from the row view's tag, and the tapped coordinates are
 * ignored.
 */
package app.listeners;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

public final class MapClickListener implements GoogleMap.OnMapClickListener {

    public final NewContentAdapter.ContentMapHolder holder;

    public MapClickListener(NewContentAdapter.ContentMapHolder o) {
        this.holder = o;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        holder.editText.setInputType(0);
        holder.formListener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
    }
}
