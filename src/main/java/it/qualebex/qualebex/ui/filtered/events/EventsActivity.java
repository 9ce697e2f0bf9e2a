/*
 * Shows the events list, with a sticky toolbar search that switches EventsFragment from plain
 * event listing to a text search. The inherited query fills the search box at start. Each submit
 * stores the query, collapses the search, hands the query to the fragment and resets the filters.
 * getContentFragment creates the fragment and loads the query only when it is non-empty. Event
 * filters are requested under the name "getEventFilters".
 */
package it.qualebex.qualebex.ui.filtered.events;

import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FiltersCtrl;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.MultipleCoreRequests;

public class EventsActivity extends FilteredActivity {
    public static final int defaultValue = 0;
    public EventsFragment fragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(this.getString(R.string.events));
        this.toolbar = CNToolbar.build(this).enableStikySearch(R.string.search_event).setOnSearchListener(new CNToolbar.OnSearchListener() {
            @Override
            public void onSubmit(String query) {
                EventsActivity.this.query = query;
                EventsActivity.this.toolbar.endSearch();
                if(EventsActivity.this.fragment != null) {
                    EventsActivity.this.fragment.loadQuery(query);
                    // Filters are reset only when a fragment exists to receive the new query.
                    EventsActivity.this.resetFiler();
                }

            }
        }).setSearchValue(this.query, (EditText)this.findViewById(R.id.search_edit));
        this.toolbar.endSearch();
        if(this.fragment != null) {
            this.fragment.loadQuery(this.query);
            this.resetFiler();
        }

        // Leaves 84dp free to the right of the toolbar.
        layoutParams.rightMargin = this.dpToPx(84);
        this.toolbar.setLayoutParams(layoutParams);
    }

    @Override
    public FilteredContentFragment getContentFragment() {
        this.fragment = new EventsFragment();
        // A null or empty query skips loadQuery, so the fragment shows the plain event listing.
        if(this.query != null && !this.query.isEmpty()) {
            this.fragment.loadQuery(this.query);
        }

        return this.fragment;
    }

    @Override
    public MultipleCoreRequests.CtrlRequest<FiltersGroup> getFiltersRequest(FiltersCtrl filterCtrl) {
        return new MultipleCoreRequests.CtrlRequest<>(filterCtrl, "getEventFilters");
    }

    @Override
    public String getScreenTitle() {
        // A fixed label, separate from the localized title set in onCreate.
        return "eventi";
    }
}
