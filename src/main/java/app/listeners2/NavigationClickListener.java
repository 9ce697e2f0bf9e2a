/*
 * Click listener whose type code selects the target. 0 opens the follow editor from an edit-zone
 * activity. Any other value opens, in ContentActivity, the film at the clicked holder's position.
 * navT must be of the type its branch casts to.
 */
package app.listeners2;

import android.view.View;

import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.filtered.films.FilmsAdapter;

import java.util.Objects;

public final class NavigationClickListener implements View.OnClickListener {
    public final Object navT;
    public final int type;

    public NavigationClickListener(Object navT, int type) {
        this.type = type;
        this.navT = navT;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                EditZoneActivity activity = (EditZoneActivity) this.navT;

                Objects.requireNonNull(activity);
                EditFollowActivity.start(activity);
                break;
            default:
                FilmsAdapter.FilmViewHolder holder = (FilmsAdapter.FilmViewHolder) this.navT;
                // The item is looked up by the holder's absolute adapter position at click time,
                // so it follows the row's current place in the list.
                ContentActivity.open(holder.adapter.items.get(holder.getAbsoluteAdapterPosition()), 1, v.getContext());
                break;
        }
    }
}
