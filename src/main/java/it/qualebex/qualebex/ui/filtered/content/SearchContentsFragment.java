/*
 * Loads pages of search results for the query set by loadQuery and feeds them into
 * SearchContentsAdapter. loadQuery stores the query and calls requestFirstPage. getPage sends the
 * page number and the active filters, with the stored query, to ContentCtrl.searchContents. Each
 * successful response updates the total counter. Page 1 also clears the old rows and shows an
 * empty message when nothing matched. The adapter is created in getAdapter and kept in adapter2 so
 * the callbacks can reach it.
 */
package it.qualebex.qualebex.ui.filtered.content;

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

import java.util.List;

public class SearchContentsFragment extends FilteredActivity.FilteredContentFragment {
    public static final int placeholderValue = 0;
    public String searchQuery;
    public ContentCtrl contentCtrl;
    public SearchContentsAdapter adapter2;

    @Override
    public void onCreated() {
        super.onCreated();
        this.contentCtrl = new ContentCtrl(this);
        // 4dp converted to pixels; the last two padding sides get double that, 8dp.
        int padding = this.dpToPx(4);
        this.setRecyclerViewPadding(padding, padding, padding * 2, padding * 2);
        // getContext can be null when the fragment is not attached; the background is then left as
        // it was.
        if(this.getContext() != null) {
            this.getRecyclerView().setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.background));
        }

    }

    @Override
    public int getContentOffset() {
        // 1 matches the single counter row the adapter puts before the contents.
        return 1;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        this.adapter2 = new SearchContentsAdapter((CoreActivity)this.getActivity());
        return this.adapter2;
    }

    @Override
    public boolean getPage(final int pageNumber, Filter itemFilter, List<Filter> contentFilters) {
        this.contentCtrl.searchContents(pageNumber, itemFilter, contentFilters, this.searchQuery, new CoreController.ParsedResponse() {
            @Override
            public void onSuccess(Object response) {
                ContentsDetailsPage contentsDetailsPage = (ContentsDetailsPage)response;
                // The total is set before the page-1 checks, so a search with no matches still
                // shows a count of 0.
                SearchContentsFragment.this.adapter2.setTotalCount(contentsDetailsPage.getElementsCount());
                if(pageNumber == 1) {
                    // Page 1 always clears first, so a new query's results replace the previous
                    // query's rows and are not appended to them.
                    SearchContentsFragment.this.adapter2.clear();
                    if(contentsDetailsPage.getElements().isEmpty()) {
                        SearchContentsFragment.this.showEmptyMessage(R.string.no_results);
                        return;
                    }
                }

                SearchContentsFragment.this.adapter2.addAll(contentsDetailsPage.getElements());
                SearchContentsFragment.this.notifyAdapter();
            }

            @Override
            public void onError(String errorMessage) {
                if(pageNumber == 1) {
                    // A failed first page replaces the whole list with the error view. A failed
                    // later page keeps the rows already loaded and only shows a short toast.
                    SearchContentsFragment.this.showError();
                } else {
                    Toast.makeText(SearchContentsFragment.this.getActivity(), R.string.error_loading, Toast.LENGTH_SHORT).show();
                    SearchContentsFragment.this.notifyAdapter();
                }

            }
        });
        // The request only starts here; its result arrives later through the callbacks.
        return true;
    }

    /**
     * The activity calls this on start and on each toolbar submit; every call restarts paging from
     * page 1.
     */
    public void loadQuery(String query) {
        this.searchQuery = query;
        this.requestFirstPage();
    }
}
