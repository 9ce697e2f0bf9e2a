package it.qualebex.qualebex.ui.filtered.films;

import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.ContentsDetailsPage;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment contenente la lista dei film
 */
public class FilmsFragment extends FilteredActivity.FilteredContentFragment {

    public static final int defaultCode = 0;
    public FilmsAdapter adapter4;
    public ContentCtrl contentCtrl;
    public boolean queryPending;

    /**
     * Restituisce l'adapter dei film
     */
    @Override
    public RecyclerView.Adapter<FilmsAdapter.FilmViewHolder> getAdapter() {
        // The new adapter is also kept in adapter4, which the response callbacks fill.
        return adapter4 = new FilmsAdapter();
    }
    /**
     * Restituisce il layout manager con 2 colonne per la lista dei film
     */
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }
    /**
     * Esegue la chiamata al client per ottenere l'elenco dei film nella pagina passati i filtri scelti.
     * Se è presente una query di ricerca, carica i contenuti di tipo film che corrispondono alla query
     */
    @Override
    public boolean getPage(final int pageIndex, Filter filter, List<Filter> groups) {
        // Without a query, the film list for the page is loaded. With a query, a search runs only
        // while loadQuery has left it pending, or for pages after the first. Otherwise this call
        // sends no request.
        if (query == null || query.isEmpty())
            contentCtrl.getFilms(pageIndex, filter, groups, new CoreController.ParsedResponse<ContentsDetailsPage>() {
                @Override
                public void onError(String error) {
                    // On page 1 the whole list shows the error state. On later pages the loaded
                    // items stay, a toast is shown and the adapter is notified.
                    if (pageIndex == 1)
                        showError();
                    else {
                        Toast.makeText(getActivity(), R.string.error_loading, Toast.LENGTH_SHORT).show();
                        notifyAdapter();
                    }
                }
                @Override
                public void onSuccess(ContentsDetailsPage value) {
                    // Page 1 replaces the list, so it is cleared first. An empty first page shows
                    // the empty message and returns without notifying the adapter.
                    if (pageIndex == 1){
                        adapter4.clear();

                        if(value.getElements().isEmpty()) {
                            showEmptyMessage(R.string.no_films_to_show);
                            return;
                        }
                    }

                    adapter4.addAll(value.getElements());
                    notifyAdapter();
                }
            });
        else
            if(queryPending || pageIndex > 1) {
                // The search is limited to one group, built from JSON with name "film" and title
                // "Film".
                List<Filter> groups2 = null;
                try {
                    groups2 = new ArrayList<>();

                    JSONObject object = new JSONObject();
                    object.put("name", "film").put("description", "").put("image", "null").put("title", "Film");

                    groups2.add(new Filter(object));

                } catch (JSONException ignored) {
                }

                // The flag is cleared before the request is sent, so each loadQuery call triggers
                // one first-page search.
                queryPending = false;
                contentCtrl.searchContents(pageIndex, filter, groups2, query, new CoreController.ParsedResponse<ContentsDetailsPage>() {
                    @Override
                    public void onSuccess(ContentsDetailsPage value) {
                        if (pageIndex == 1) {
                            adapter4.clear();

                            if (value.getElements().isEmpty()) {
                                showEmptyMessage(R.string.no_results);
                                return;
                            }
                        }

                        adapter4.addAll(value.getElements());
                        notifyAdapter();
                    }

                    @Override
                    public void onError(String error) {
                        if (pageIndex == 1)
                            showError();
                        else {
                            Toast.makeText(getActivity(), R.string.error_loading, Toast.LENGTH_SHORT).show();
                            notifyAdapter();
                        }
                    }
                });

            }

        return true;
    }
    /**
     * Carica l'elenco dei film che corrispondono alla ricerca
     */
    public void loadQuery(String query) {
        this.query = query;

        // This is set before requestFirstPage so that the next getPage call runs the search rather
        // than the plain list.
        queryPending = true;

        requestFirstPage();
    }
    /**
     * Inizializza il ContentCtrl e imposta il padding della lista
     */
    @Override
    public void onCreated() {
        super.onCreated();

        // getPage uses contentCtrl, so no page can be loaded before this point. The list gets 4 dp
        // padding on three sides and 24 dp at the bottom.
        contentCtrl = new ContentCtrl(this);
        setRecyclerViewPadding(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(24));
    }
}
