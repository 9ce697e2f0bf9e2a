/*
 * Handles a click on a list row holder, chosen by an integer code. Two extra objects come with it,
 * and their types depend on that code. Code 0 opens a maps intent for an event item's location.
 * Any other code bounces a filter badge and, after a short delay, reports the filter to a click
 * listener.
 */
package app.comments.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import actions.FilterClickRunnable;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.content.scroll.EventInfoHolder;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;
import it.qualebex.qualebex.ui.filtered.holder.FilterBadgeHolder;
import it.qualebex.qualebex.ui.utils.AnimUtils;

public final class HolderClickListener implements View.OnClickListener {

    // Selects which click action runs
    public final int action;

    /**
     * An EventInfoHolder for code 0, otherwise a FilterBadgeHolder.
     */
    public final Object holder;

    /**
     * For code 0 this is the EventInfoItem, otherwise the filter-type click listener.
     */
    public final Object first;

    /**
     * For code 0 this is the EventInfo, otherwise the Filter that was tapped.
     */
    public final Object second;

    public HolderClickListener(RecyclerView.ViewHolder viewHolder, Object first, Object second, int action) {
        this.action = action;
        this.holder = viewHolder;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                EventInfoHolder eventInfoHolder = (EventInfoHolder) this.holder;
                EventInfoHolder.EventInfoItem item = (EventInfoHolder.EventInfoItem) this.first;
                EventInfo eventInfo = (EventInfo) this.second;
                eventInfoHolder.startMapsIntent(item.location, eventInfo);
                return;
            default:
                FilterBadgeHolder badgeHolder = (FilterBadgeHolder) this.holder;
                FiltersTypeAdapter.OnFilterTypeClickListener listener = (FiltersTypeAdapter.OnFilterTypeClickListener) this.first;
                Filter filter = (Filter) this.second;
                // The bounce starts at once. The listener call is posted 290 ms later on the
                // holder's handler, so the listener sees the click only after that delay.
                AnimUtils.bounce(badgeHolder.itemView);
                badgeHolder.handler.postDelayed(new FilterClickRunnable(listener, filter, 0), 290L);
                return;
        }
    }
}
