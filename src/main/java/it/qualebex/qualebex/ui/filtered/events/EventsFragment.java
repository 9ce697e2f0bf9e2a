/*
 * Loads pages of events into EventsAdapter and chooses between two requests by the query inherited
 * from the base fragment. With no query, getPage asks ContentCtrl.getEvents for the page with the
 * current filters. With a query, it calls searchContents instead. loadQuery sets the query, arms
 * needsEventFilter and requests page 1. The first search request therefore replaces the content
 * filters with a single "evento" filter; the flag is then cleared, and later pages use the filters
 * passed in. Both response paths clear the rows on page 1, show an empty message when nothing came
 * back, and otherwise append the page and refresh.
 */
package it.qualebex.qualebex.ui.filtered.events;

import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.ContentsDetailsPage;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsFragment extends FilteredActivity.FilteredContentFragment {
    public static final int placeholderValue = 0;
    public ContentCtrl contentCtrl;
    public EventsAdapter adapter3;
    /**
     * Set by loadQuery and used up by the next search request made through getPage.
     */
    public boolean needsEventFilter;

    @Override
    public void onCreated() {
        super.onCreated();
        this.contentCtrl = new ContentCtrl(this);
        int padding = this.dpToPx(4);
        // Uniform 4dp padding on all sides.
        this.setRecyclerViewPadding(padding, padding, padding, padding);
        if(this.getContext() != null) {
            this.getRecyclerView().setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.event_fragment_background));
        }

    }

    @Override
    public RecyclerView.Adapter<EventsAdapter.EventHolder> getAdapter() {
        this.adapter3 = new EventsAdapter((CoreActivity)this.getActivity());
        return this.adapter3;
    }

    @Override
    public boolean getPage(final int pageNumber, Filter itemFilter, List<Filter> contentFilters) {
        // A null or empty query selects the plain event listing; any other text selects the search
        // branch.
        if(this.query == null || this.query.isEmpty()) {
            this.contentCtrl.getEvents(pageNumber, itemFilter, contentFilters, new CoreController.ParsedResponse() {
                @Override
                public void onSuccess(Object response) {
                    ContentsDetailsPage contentsDetailsPage = (ContentsDetailsPage)response;
                    if(pageNumber == 1) {
                        EventsFragment.this.adapter3.clear();
                        if(contentsDetailsPage.getElements().isEmpty()) {
                            // The plain listing has its own empty message; the search branch uses
                            // the generic no-results text.
                            EventsFragment.this.showEmptyMessage(R.string.no_events_to_show);
                            return;
                        }
                    }

                    EventsFragment.this.adapter3.addAll(contentsDetailsPage.getElements());
                    EventsFragment.this.notifyAdapter();
                }

                @Override
                public void onError(String errorMessage) {
                    // Page 1 failures replace the list with the error view; failures on later
                    // pages keep the rows already loaded.
                    if(pageNumber == 1) {
                        EventsFragment.this.showError();
                    } else {
                        Toast.makeText(EventsFragment.this.getActivity(), R.string.error_loading, Toast.LENGTH_SHORT).show();
                        EventsFragment.this.notifyAdapter();
                    }

                }
            });
        } else {
            // The first request of a new search is limited to the event category
            if(this.needsEventFilter) {
                // A fresh list, so this request ignores the filters passed in and uses only the
                // event filter.
                contentFilters = new ArrayList<>();

                // Filter is built from a JSONObject. JSONObject.put throws only for a null name or
                // a non-finite number, and neither occurs here, so the empty handler is not
                // expected to run.
                try {
                    JSONObject eventFilter = new JSONObject();
                    eventFilter.put("name", "evento").put("description", "").put("image", "null").put("title", "Evento");
                    contentFilters.add(new Filter(eventFilter));
                } catch (JSONException e) {
                }

                // Cleared after first use, so page 2 onward of the same search sends the caller's
                // filters.
                this.needsEventFilter = false;
            }

            // contentFilters here holds either the single event filter or the filters passed in,
            // depending on the flag above.
            this.contentCtrl.searchContents(pageNumber, itemFilter, contentFilters, this.query, new CoreController.ParsedResponse() {
                @Override
                public void onSuccess(Object response) {
                    ContentsDetailsPage contentsDetailsPage = (ContentsDetailsPage)response;
                    if(pageNumber == 1) {
                        EventsFragment.this.adapter3.clear();
                        if(contentsDetailsPage.getElements().isEmpty()) {
                            EventsFragment.this.showEmptyMessage(R.string.no_results);
                            return;
                        }
                    }

                    EventsFragment.this.adapter3.addAll(contentsDetailsPage.getElements());
                    EventsFragment.this.notifyAdapter();
                }

                @Override
                public void onError(String errorMessage) {
                    if(pageNumber == 1) {
                        EventsFragment.this.showError();
                    } else {
                        Toast.makeText(EventsFragment.this.getActivity(), R.string.error_loading, Toast.LENGTH_SHORT).show();
                        EventsFragment.this.notifyAdapter();
                    }

                }
            });
        }

        // The request only starts here; its result arrives later through the callbacks.
        return true;
    }

    /**
     * An empty or null query still arms the flag, but getPage then takes the listing branch, which
     * never reads or clears it.
     */
    public void loadQuery(String query) {
        this.query = query;
        this.needsEventFilter = true;
        this.requestFirstPage();
    }
}
